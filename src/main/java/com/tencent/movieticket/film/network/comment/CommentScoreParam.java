/*
 * Builds the GET for a movie's comment score; movieId puts the id into
 * /v1/movies/{id}/comment-score after the comment base URL, and no other parameters are added.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

public class CommentScoreParam extends YPParam {

    private static final String PATH = "/v1/movies/%s/comment-score";

    public void movieId(String movieId) {
        url(YPApiConfig.commentUrl + String.format(PATH, movieId));
    }

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

}
