/*
 * Runs the score request and converts the response with CommentScoreResponse.fromResponse. The
 * typed result is then posted to the listener on the UI thread.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class CommentScoreRequest extends YPRequest {

    public CommentScoreRequest(CommentScoreParam param, IRequestListener listener) {
        super(param, listener);
    }

    /**
     * Left empty, so nothing from the response is stored.
     */
    public void onSaveAsyn(BaseResponse response) {
    }

    @Override
    public void parserJSON(BaseResponse response) {
        // fromResponse returns null for a null response, so the listener can receive null.
        final CommentScoreResponse result = CommentScoreResponse.fromResponse(response);
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // If there is no listener, the result is dropped.
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }
}
