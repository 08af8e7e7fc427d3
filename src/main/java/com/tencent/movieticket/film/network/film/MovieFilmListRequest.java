/*
 * Sends a MovieFilmListParam, parses the reply into a MovieFilmListResponse and hands that result
 * to the listener on the UI thread.
 */
package com.tencent.movieticket.film.network.film;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class MovieFilmListRequest extends YPRequest {


    public MovieFilmListRequest(MovieFilmListParam param, IRequestListener listener) {
        super(param, listener);
    }

    @Override
    public void parserJSON(BaseResponse baseResponse) {
        // Parsing runs on the calling thread before the post, so only the finished result crosses
        // to the UI handler. The listener is null-checked when the Runnable runs.
        final MovieFilmListResponse result = MovieFilmListResponse.fromBaseResponse(baseResponse);
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    public void onSaveAsyn(BaseResponse response) {

    }
}
