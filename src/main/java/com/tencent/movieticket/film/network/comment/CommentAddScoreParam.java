/*
 * Collects a score post for a movie. commentId sets the URL from the movie id, while score and
 * type each add a decimal-string parameter and return this to chain. The verb is always POST, and
 * no token header is set here.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

/**
 * 添加评分
 */
public class CommentAddScoreParam extends YPParam
{

    private static final String KEY_SCORE = "score";
    private static final String KEY_TYPE = "type";

    private static final String PATH = "/v1/movies/%s/score";

    public void commentId(String movieId)
    {
        // The argument fills the %s of PATH; for example, "7" gives commentUrl +
        // "/v1/movies/7/score". Only this method sets the URL.
        url(YPApiConfig.commentUrl + String.format(PATH, movieId));
    }

    @Override
    public HttpType httpType()
    {
        return HttpType.POST;
    }

    public CommentAddScoreParam score(int score)
    {
        // For example, score(9) adds score=9.
        addParams(params, KEY_SCORE, String.valueOf(score));
        return this;
    }

    public CommentAddScoreParam type(int type)
    {
        addParams(params, KEY_TYPE, String.valueOf(type));
        return this;
    }

}
