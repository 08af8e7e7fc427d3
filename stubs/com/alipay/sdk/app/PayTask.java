// Stand-in for the Alipay SDK's PayTask (not served): the Alipay flow can't be reached from here, so
// every payment answers unpaid, in Alipay's result text: resultStatus={4000} (failed) with a memo and an
// empty result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={4000};memo={Alipay is not available};result={}";

    public PayTask(Activity activity) {
    }

    /** Pays the signed order; blocks until Alipay answers, here at once: unpaid. */
    public String pay(String orderInfo, boolean showLoading) {
        return UNPAID;
    }
}
