/*
 * Builds the POST that records a click on one voice comment. create sets both the URL path and a
 * commentId body parameter from the same id, so one call gives a complete request.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

public class PeopleSayClickParam extends YPParam {

    /**
     * For example, id "7" gives commentUrl followed by "/v1/voice-comments/7/click".
     */
    private static final String PATH = "/v1/voice-comments/%s/click";
    private static final String KEY_COMMENTID = "commentId";

    public static PeopleSayClickParam create(String commentId) {
        PeopleSayClickParam param = new PeopleSayClickParam();
        param.path(commentId);
        param.commentId(commentId);
        return param;
    }

    /**
     * Adds the id as a parameter and returns this, so it can sit inside a chain.
     */
    public PeopleSayClickParam commentId(String commentId) {
        addParams(params, KEY_COMMENTID, commentId);
        return this;
    }

    @Override
    public HttpType httpType() {
        return HttpType.POST;
    }

    /**
     * Returns void, so it cannot be chained and is called separately in create.
     */
    public void path(String commentId) {
        url(YPApiConfig.commentUrl + String.format(PATH, commentId));
    }

}
