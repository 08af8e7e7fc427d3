/*
 * Collects the fields of a short-comment post for a movie. commentId sets the URL from the movie
 * id, while content, score and type each add one parameter and return this for chaining. The verb
 * is always POST, and no token header is set in this class.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

/**
 * 描述：添加短评
 */
public class CommentAddOrChangeParam extends YPParam
{

    private static final String KEY_CONTENT = "content";
    private static final String KEY_SCORE = "score";
    private static final String KEY_TYPE = "type";

    private static final String PATH = "/v1/movies/%s/comments";

    /**
     * The argument fills the %s of PATH; for example, "7" gives commentUrl +
     * "/v1/movies/7/comments". No other method sets the URL.
     */
    public void commentId(String movieId)
    {
        url(YPApiConfig.commentUrl + String.format(PATH, movieId));
    }

    public CommentAddOrChangeParam content(String content)
    {
        addParams(params, KEY_CONTENT, content);
        return this;
    }

    @Override
    public HttpType httpType()
    {
        return HttpType.POST;
    }

    /**
     * The score is sent as its decimal string; for example, 8 adds score=8.
     */
    public CommentAddOrChangeParam score(int score)
    {
        addParams(params, KEY_SCORE, String.valueOf(score));
        return this;
    }

    /**
     * The type is sent as its decimal string; for example, 1 adds type=1.
     */
    public CommentAddOrChangeParam type(int type)
    {
        addParams(params, KEY_TYPE, String.valueOf(type));
        return this;
    }

}
