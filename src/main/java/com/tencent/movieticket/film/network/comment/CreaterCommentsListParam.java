/*
 * Builds the GET for a movie's voice-comments list. create is the one-call entry point: it sets
 * the URL and adds default paging of page "1" and num "2".
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

public class CreaterCommentsListParam extends YPParam{

    private static final String PATH = "/v1/movies/%s/voice-comments";

    private static final String KEY_PAGE = "page";
    private static final String KEY_NUM = "num";

    public static CreaterCommentsListParam create(String movieId) {
        CreaterCommentsListParam param = new CreaterCommentsListParam();
        // path has to run for the request to have a URL; page and num only add query parameters.
        param.path(movieId);
        // These defaults ask for the first page with two items. Calling page or num again later
        // passes a second value for the same key to addParams, which decides how a repeated key is
        // handled.
        param.page("1");
        param.num("2");
        return param;
    }

    public CreaterCommentsListParam page(String page) {
        addParams(params, KEY_PAGE, page);
        return this;
    }

    public CreaterCommentsListParam num(String num){
        addParams(params, KEY_NUM, num);
        return this;
    }

    public void path(String movieId) {
        // For example, movieId "123" gives commentUrl followed by "/v1/movies/123/voice-comments".
        url(YPApiConfig.commentUrl + String.format(PATH, movieId));
    }

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

}
