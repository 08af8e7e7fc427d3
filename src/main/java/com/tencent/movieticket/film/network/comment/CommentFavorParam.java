/*
 * Describes the favor call on one comment. commentId sets the URL; for example, "5" gives
 * commentUrl + "/v1/comments/5/favor". favor adds its int as a decimal parameter. The verb is
 * always POST.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

/**
 * 描述：点赞
 */
public class CommentFavorParam extends YPParam
{

    private static final String KEY_FAVOR = "favor";

    private static final String PATH = "/v1/comments/%s/favor";

    public void commentId(String commentId)
    {
        url(YPApiConfig.commentUrl + String.format(PATH, commentId));
    }

    public CommentFavorParam favor(int favor)
    {
        addParams(params, KEY_FAVOR, String.valueOf(favor));
        return this;
    }

    @Override
    public HttpType httpType()
    {
        return HttpType.POST;
    }
}
