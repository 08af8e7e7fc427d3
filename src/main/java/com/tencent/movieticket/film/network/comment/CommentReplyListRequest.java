/*
 * Runs the reply-list request and hands a typed result to the listener on the UI thread.
 * parserJSON first converts the raw response into a CommentReplyListResponse, then posts the
 * delivery so listener code can touch views.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class CommentReplyListRequest extends YPRequest {

    public CommentReplyListRequest(CommentReplyListParam param, IRequestListener listener) {
        super(param, listener);
    }

    /**
     * Left empty, so nothing from the response is kept here.
     */
    public void onSaveAsyn(BaseResponse response) {
    }

    @Override
    public void parserJSON(BaseResponse response) {
        // Parsing runs on whichever thread calls parserJSON; only the callback is moved onto the
        // UI handler.
        final CommentReplyListResponse result = CommentReplyListResponse.fromResponse(response);
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // If there is no listener, the parsed result is dropped.
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

}
