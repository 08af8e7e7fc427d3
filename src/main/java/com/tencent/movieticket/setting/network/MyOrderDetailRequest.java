/*
 * Sends the order-detail request through YPRequest and posts the parsed MyOrderDetailResponse to
 * the listener on the UI thread.
 */
package com.tencent.movieticket.setting.network;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * desc : 获取订单详情
 */

public class MyOrderDetailRequest extends YPRequest {
    
    public MyOrderDetailRequest(MyOrderDetailParam param, IRequestListener listener) {
        super(param, listener);
    }
    
    public void onSaveAsyn(BaseResponse baseResponse) {
    
    }
    
    @Override
    public void parserJSON(BaseResponse baseResponse) {
        // Parsing runs before posting; the listener null-check happens later on the UI thread,
        // inside the Runnable.
        final MyOrderDetailResponse result = MyOrderDetailResponse.fromBaseResponse(baseResponse);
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
