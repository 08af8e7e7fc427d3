/*
 * Sends a PosterParam and delivers the parsed PosterResponse to the listener on the UI thread.
 */
package com.tencent.movieticket.film.network.poster;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 接口名称：获取电影海报
 */
public class PosterRequest extends YPRequest {

    public PosterRequest(PosterParam params,
                         IRequestListener listener) {
        super(params, listener);
    }

    @Override
    public void parserJSON(BaseResponse baseResponse) {
        // Parsing happens on the calling thread before the post; baseResponse must be non-null
        // because PosterResponse reads it directly.
        final PosterResponse result = PosterResponse
                .parser_json(baseResponse);
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // The listener is checked only when the task runs.
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    public void onSaveAsyn(BaseResponse baseResponse) {
    }
}
