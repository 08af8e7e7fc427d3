/*
 * Sends a MovieGuideWholeParam and hands the parsed MovieGuideWholeResponse to the listener on the
 * UI thread.
 */
package com.tencent.movieticket.film.network.guide;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 接口名称：获取建议的电影列表
 */
public class MovieGuideWholeRequest extends YPRequest {

    public MovieGuideWholeRequest(MovieGuideWholeParam params,
                                  IRequestListener listener) {
        super(params, listener);
    }

    @Override
    public void parserJSON(BaseResponse baseResponse) {
        // Parsing runs on the calling thread and only the listener callback is posted; result is
        // null when baseResponse is null.
        final MovieGuideWholeResponse result = MovieGuideWholeResponse
                .parser_json(baseResponse);
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // The listener is checked when the posted task runs, not when it is posted.
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    public void onSaveAsyn(BaseResponse baseResponse) {
    }
}
