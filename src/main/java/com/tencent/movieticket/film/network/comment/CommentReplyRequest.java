/*
 * Sends the reply post and passes the raw BaseResponse, unparsed, to the listener on the UI
 * thread. Callers therefore read only its success flag, code and content.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class CommentReplyRequest extends YPRequest {

    public CommentReplyRequest(CommentReplyParam param, IRequestListener listener) {
        super(param, listener);
    }

    public void onSaveAsyn(BaseResponse response) {
    }

    @Override
    public void parserJSON(final BaseResponse response) {
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // If there is no listener, the response is dropped.
                if (listener != null) {
                    listener.onResult(response);
                }
            }
        });
    }

}
