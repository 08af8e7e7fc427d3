/*
 * Builds the GET request for one comment's reply list. commentId sets the URL by putting the id
 * into the path template after the comment base URL, and page and num add query parameters through
 * chainable setters.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

public class CommentReplyListParam extends YPParam {

    /**
     * The %s is replaced with the comment id, so id "42" gives commentUrl followed by
     * "/v1/comments/42/replys".
     */
    private static final String PATH = "/v1/comments/%s/replys";

    private static final String KEY_PAGE = "page";
    private static final String KEY_NUM = "num";

    public int NUM = 10;

    public CommentReplyListParam page(int page) {
        // The page number is sent as its decimal string, so 3 becomes "3".
        addParams(params, KEY_PAGE, String.valueOf(page));
        return this;
    }

    public CommentReplyListParam num(int num) {
        // The count is only sent if this is called; setting the NUM field alone adds no parameter.
        addParams(params, KEY_NUM, String.valueOf(num));
        return this;
    }

    public void commentId(String commentId) {
        url(YPApiConfig.commentUrl + String.format(PATH, commentId));
    }

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

}
