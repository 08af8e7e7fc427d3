/*
 * Describes the call that deletes one comment. commentId sets the URL; for example, "5" gives
 * commentUrl + "/v1/comments/5". The verb is always DELETE, and no parameters are added.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

/**
 * 删除短评
 */
public class CommentDeleteParam extends YPParam
{

    private static final String PATH = "/v1/comments/%s";

    public void commentId(String commentId)
    {
        url(YPApiConfig.commentUrl + String.format(PATH, commentId));
    }

    @Override
    public HttpType httpType()
    {
        return HttpType.DELETE;
    }
}
