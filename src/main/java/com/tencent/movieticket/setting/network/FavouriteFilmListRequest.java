/*
 * Sends the favourite-list request through YPRequest, turns the raw reply into a
 * FavouriteFilmListResponse and delivers it to the listener on the UI thread.
 */
package com.tencent.movieticket.setting.network;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * desc : 获取喜欢的收藏列表
 */
public class FavouriteFilmListRequest extends YPRequest {
    public FavouriteFilmListRequest(FavouriteFilmListParam param, IRequestListener listener) {
        super(param, listener);
    }
    
    public void onSaveAsyn(BaseResponse baseResponse) {
    }
    
    @Override
    public void parserJSON(BaseResponse baseResponse) {
        // Parsing runs on whatever thread calls parserJSON; only the delivery is posted. listener
        // is read when the Runnable runs, so a listener cleared in between receives nothing.
        final FavouriteFilmListResponse result = FavouriteFilmListResponse.fromBaseResponse(baseResponse);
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
