/*
 * Sends a score request and parses the reply into a ShowCommentScoreResponse. It then posts the
 * result to the UI handler so a non-null listener gets it through onResult.
 */
package com.tencent.movieticket.show.net.comment;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseParam;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 返回当前用户在该演出中评分
 *
 */

public class ShowCommentScoreRequest extends YPRequest {

    /**
     * Accepts any BaseParam, not only ShowCommentScoreParam. The response is parsed as a score
     * reply whichever param built the request.
     */
    public ShowCommentScoreRequest(BaseParam param, IRequestListener listener) {
        super(param, listener);
    }

    public void onSaveAsyn(BaseResponse content) {}

    @Override
    public void parserJSON(BaseResponse response) {

        final ShowCommentScoreResponse showCommentScoreResponse =
                ShowCommentScoreResponse.PARSER_JSON(response);
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(showCommentScoreResponse);
                }
            }
        });
    }
}
