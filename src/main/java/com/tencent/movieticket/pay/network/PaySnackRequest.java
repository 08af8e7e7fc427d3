/*
 * Sends a PaySnackParam and delivers the PaySnackResponse, parsed for the pay type taken from the
 * param, to the listener on the UI handler.
 */
package com.tencent.movieticket.pay.network;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class PaySnackRequest extends YPRequest {
    private int mPayPlatforms;

    public PaySnackRequest(PaySnackParam para, IRequestListener listener) {
        super(para, listener);
        // A null param leaves the platform at 0, so the parsed response carries neither QQ nor
        // WeChat data.
        if(null != para) {
            mPayPlatforms = para.getPlatforms();
        }
    }

    public void onSaveAsyn(BaseResponse response) {

    }

    @Override
    public void parserJSON(final BaseResponse data) {
        final PaySnackResponse payInfoRes = PaySnackResponse.parse(data, mPayPlatforms);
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
