/*
 * Builds the POST that adds a reply to a comment. commentId sets the same /v1/comments/{id}/replys
 * URL that the list request uses, and content adds the reply text as a parameter.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

public class CommentReplyParam extends YPParam {

    private static final String PATH = "/v1/comments/%s/replys";

    private static final String KEY_CONTENT = "content";

    public CommentReplyParam content(String content) {
        // The text is passed to addParams unchanged, and this is returned for chaining.
        addParams(params, KEY_CONTENT, content);
        return this;
    }

    /**
     * Unlike content, this returns void, so it cannot sit inside a chain.
     */
    public void commentId(String commentId) {
        url(YPApiConfig.commentUrl + String.format(PATH, commentId));
    }

    @Override
    public HttpType httpType() {
        return HttpType.POST;
    }

}
