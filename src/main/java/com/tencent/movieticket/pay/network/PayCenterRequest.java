/*
 * Sends a PayCenterParam and delivers the parsed PayCenterResponse to the listener on the UI
 * handler, passing along the platform the param was built for.
 */
package com.tencent.movieticket.pay.network;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class PayCenterRequest extends YPRequest {
    private int mPayPlatforms;

    public PayCenterRequest(PayCenterParam para, IRequestListener listener) {
        super(para, listener);
        // With a null param the platform stays 0, which matches no branch in
        // PayCenterResponse.parse, so no payment data is filled.
        if(null != para) {
            mPayPlatforms = para.getPlatforms();
        }
    }

    public void onSaveAsyn(BaseResponse response) {

    }

    @Override
    public void parserJSON(final BaseResponse data) {
        final PayCenterResponse payInfoRes = PayCenterResponse.parse(data, mPayPlatforms);
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(payInfoRes);
                }
            }
        });
    }
}
