package com.tencent.movieticket.show.net.comment;

import com.pribero.sdk.transport.BaseResponse;

public class ShowAddReplyResponse extends BaseResponse {

    /**
     * 将 BaseResponse 转为  ShowAddReplyResponse
     *
     * @param response 其中包含了 json 串
     * @return ShowAddReplyResponse, response 为 null 时返回 null
     */
    public static ShowAddReplyResponse PARSER_JSON(BaseResponse response) {

        // Only the success flag and response code are copied. The body is never parsed, so callers
        // get nothing beyond those two.
        ShowAddReplyResponse showAddCommentResponse = null;

        if (response != null) {
            showAddCommentResponse = new ShowAddReplyResponse();
            showAddCommentResponse.isSuccess(response.isSuccess());
            showAddCommentResponse.responseCode(response.responseCode());
        }

        return showAddCommentResponse;
    }
}
