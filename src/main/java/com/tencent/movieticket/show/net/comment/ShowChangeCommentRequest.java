/*
 * Sends a ShowChangeCommentParam and converts the reply into a ShowChangeCommentResponse. It then
 * posts that result to the UI handler so the listener's onResult runs there; onSaveAsyn does
 * nothing.
 */
package com.tencent.movieticket.show.net.comment;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 发送（修改）评论接口（发表评论）
 *
 */

public class ShowChangeCommentRequest extends YPRequest{

    public ShowChangeCommentRequest(ShowChangeCommentParam param, IRequestListener listener) {
        super(param, listener);
    }

    public void onSaveAsyn(BaseResponse content) {}

    @Override
    public void parserJSON(BaseResponse response) {

        // Parsing happens on the calling thread before the post, so the runnable only delivers the
        // result. A null response yields a null result.
        ShowChangeCommentResponse result = ShowChangeCommentResponse.PARSER_JSON(response);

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
