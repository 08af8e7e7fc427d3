// Stand-in for the QQ connect SDK's Tencent (not served): sharing to QQ (a) and Qzone (b, shareToQzone)
// goes through the QQ app, which this stand-in can't reach, so each share answers onError and no
// result ever comes back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    static final int ERROR_NO_QQ = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Shares to QQ. */
    public void a(Activity activity, Bundle params, IUiListener listener) {
        answerNotAvailable(listener);
    }

    /** Shares to Qzone. */
    public void b(Activity activity, Bundle params, IUiListener listener) {
        answerNotAvailable(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        b(activity, params, listener);
    }

    void answerNotAvailable(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NO_QQ, "QQ is not available", appId));
        }
    }

    /** Hands a QQ result from onActivityResult to the listener: none is ever sent from here, so none is read. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
