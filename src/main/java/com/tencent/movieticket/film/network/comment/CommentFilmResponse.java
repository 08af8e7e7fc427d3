/*
 * Copies the success flag and code from a raw response. It leaves all body parsing to
 * CommentData.PARSER_JSON and stores whatever that returns.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.film.model.CommentData;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 描述：电影评论
 */
public class CommentFilmResponse extends BaseResponse
{

    /**
     * Precondition: response must be non-null, since its methods are called directly.
     */
    public static CommentFilmResponse fromResponse(BaseResponse response)
    {
        CommentFilmResponse resp = new CommentFilmResponse();

        resp.isSuccess(response.isSuccess());
        resp.responseCode(response.responseCode());

        CommentData cd = CommentData.PARSER_JSON(response.content());

        resp.setCommentData(cd);

        return resp;
    }

    private CommentData commentData;

    public CommentData getCommentData()
    {
        return commentData;
    }

    public void setCommentData(CommentData commentData)
    {
        this.commentData = commentData;
    }

}
