/*
 * Sends the unpaid-order request through YPRequest and posts the parsed UnpaidOrderResponse to the
 * listener on the UI thread.
 */
package com.tencent.movieticket.setting.network;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * desc : 获取未支付订单请求
 */

public class UnpaidOrderRequest extends YPRequest {
    
    public UnpaidOrderRequest(UnpaidOrderParam param, IRequestListener listener) {
        super(param, listener);
    }
    
    public void onSaveAsyn(BaseResponse baseResponse) {
    
    }
    
    @Override
    public void parserJSON(BaseResponse baseResponse) {
        // The result may be null for a null raw reply. The listener is checked only when the
        // posted Runnable runs.
        final UnpaidOrderResponse result = UnpaidOrderResponse.fromBaseResponse(baseResponse);
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }
}
