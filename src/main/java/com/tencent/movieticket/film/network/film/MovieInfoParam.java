/*
 * Builds a GET request for one movie's details. create sets the URL and the login token through
 * path, then adds cityId as a request parameter; headers returns STATIC_HEADER, which holds the
 * token.
 */
package com.tencent.movieticket.film.network.film;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class MovieInfoParam  extends YPParam {
    private static final String KEY_CITYID = "cityId";
    private static final String PATH       = "/v1/movies/%s";

    /**
     * The arguments come in the order cityid, path, the reverse of the order they are applied. For
     * example, create("10", "42") requests appCgiHttpUrl + "/v1/movies/42" with cityId=10.
     */
    public static MovieInfoParam create(String cityid, String path) {

        MovieInfoParam param = new MovieInfoParam();
        param.path(path);
        param.cityId(cityid);
        return param;
    }

    public MovieInfoParam cityId(String cityId) {
        addParams(params, KEY_CITYID, cityId);
        return this;
    }

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

    @Override
    public int getSignType() {
        return 7;
    }

    /**
     * Reads the login state when called. A null user gives an empty token instead of skipping the
     * call.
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
