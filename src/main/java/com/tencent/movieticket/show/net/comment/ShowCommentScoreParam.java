/*
 * Builds a GET for a show's comment score. showId fills the id into the comment-score path, so "7"
 * gives /v1/shows/7/comment-score under YPApiConfig.commentUrl.
 */
package com.tencent.movieticket.show.net.comment;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

/**
 * 返回当前用户在该演出中评分
 *
 */

public class ShowCommentScoreParam extends YPParam{

    private static final String PATH = "/v1/shows/%s/comment-score";

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

    public void showId(String showId) {
        this.url(YPApiConfig.commentUrl + String.format(PATH, showId));
    }
}
