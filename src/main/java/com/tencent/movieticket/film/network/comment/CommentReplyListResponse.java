/*
 * Wraps a raw response as a typed reply-list response. It copies the success flag and response
 * code, and parses the content body into a CommentReplyList.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.film.model.CommentReplyList;
import com.pribero.sdk.transport.BaseResponse;

public class CommentReplyListResponse extends BaseResponse {

    private CommentReplyList replyList;

    /**
     * resp is dereferenced without a null check, so a null argument throws NullPointerException.
     */
    public static CommentReplyListResponse fromResponse(BaseResponse resp) {
        CommentReplyListResponse result = new CommentReplyListResponse();
        result.isSuccess(resp.isSuccess());
        result.responseCode(resp.responseCode());
        // CommentReplyList.PARSER_JSON decides what the list holds when the content is empty or
        // malformed.
        result.setReplyList(CommentReplyList.PARSER_JSON(resp.content()));
        return result;
    }

    public CommentReplyList getReplyList() {
        return replyList;
    }

    public void setReplyList(CommentReplyList replyList) {
        this.replyList = replyList;
    }

}
