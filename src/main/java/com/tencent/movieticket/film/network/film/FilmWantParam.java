/*
 * Sets up a POST for a movie's "want" endpoint. movieId builds the URL under commentUrl, and want
 * adds the integer as the parameter "want".
 */
package com.tencent.movieticket.film.network.film;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

public class FilmWantParam extends YPParam {

    private static final String KEY_WANT     = "want";
    private static final String PATH         = "/v1/movies/%s/want";

    /**
     * Sends the int as its decimal string, so 0 becomes "0".
     */
    public FilmWantParam want(int want) {
        addParams(params, KEY_WANT, String.valueOf(want));
        return this;
    }

    @Override
    public HttpType httpType() {
        return HttpType.POST;
    }

    /**
     * For example, movieId "42" gives commentUrl + "/v1/movies/42/want". Nothing else in this
     * class sets the URL.
     */
    public void movieId(String movieId) {
        url(YPApiConfig.commentUrl + String.format(PATH, movieId));
    }
}
