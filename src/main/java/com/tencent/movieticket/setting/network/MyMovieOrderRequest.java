/*
 * Sends the ticket-order list request through YPRequest and posts the parsed MyMovieOrderResponse
 * to the listener on the UI thread.
 */
package com.tencent.movieticket.setting.network;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * desc : 获取影票订单列表请求
 */

public class MyMovieOrderRequest extends YPRequest {
    
    public MyMovieOrderRequest(MyMovieOrderParam param, IRequestListener listener) {
        super(param, listener);
    }
    
    public void onSaveAsyn(BaseResponse baseResponse) {
    
    }
    
    @Override
    public void parserJSON(BaseResponse baseResponse) {
        // The response is built on the calling thread; only the listener call is moved to the UI
        // handler, and a null listener at that moment skips it.
        final MyMovieOrderResponse result = MyMovieOrderResponse.fromBaseResponse(baseResponse);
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
