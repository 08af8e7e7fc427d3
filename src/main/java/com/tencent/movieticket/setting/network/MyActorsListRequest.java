/*
 * Sends the followed-actors request through YPRequest and posts the parsed MyActorsListResponse to
 * the listener on the UI thread.
 */
package com.tencent.movieticket.setting.network;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * desc : 获取我关注的演员
 */

public class MyActorsListRequest extends YPRequest {
    
    public MyActorsListRequest(MyActorsListParam param, IRequestListener listener) {
        super(param, listener);
    }
    
    public void onSaveAsyn(BaseResponse baseResponse) {
    
    }
    
    @Override
    public void parserJSON(BaseResponse baseResponse) {
        // The result may be null if the raw reply was null. The listener is checked only when the
        // posted Runnable runs on the UI thread.
        final MyActorsListResponse result = MyActorsListResponse.fromBaseResponse(baseResponse);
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
