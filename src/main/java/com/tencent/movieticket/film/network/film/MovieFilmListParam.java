/*
 * Builds a GET request for the film lists linked to one movie. create calls path, which sets the
 * URL and writes the current login token into STATIC_HEADER, the map that headers returns. No
 * query parameters are added.
 */
package com.tencent.movieticket.film.network.film;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class MovieFilmListParam extends YPParam {

    private static final String PATH        = "/v1/film-list/movie/%s";

    public static MovieFilmListParam create(String path) {

        MovieFilmListParam param = new MovieFilmListParam();
        param.path(path);

        return param;
    }

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

    @Override
    public int getSignType() {
        // Returns sign type 7, the same value the other params in this package use.
        return 7;
    }

    /**
     * For example, path "42" gives appCgiHttpUrl + "/v1/film-list/movie/42". With no logged-in
     * user the token is an empty string.
     */
    public void path(String path) {
        url(YPApiConfig.appCgiHttpUrl + String.format(PATH, path));
        WYUserInfo userinfo = LoginManager.getInstance().getUserInfo();
        addParams(STATIC_HEADER, "token", (userinfo != null) ? userinfo.getToken() : "");
    }

    @Override
    public Map<String, String> headers() {
        return STATIC_HEADER;
    }
}
