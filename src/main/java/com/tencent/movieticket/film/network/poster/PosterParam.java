/*
 * Builds the GET request for one movie's poster page. create puts the movie id into the URL path
 * and writes the logged-in user's token into STATIC_HEADER, which headers() returns so the token
 * is sent as a header. It then adds num and page to the query.
 */
package com.tencent.movieticket.film.network.poster;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

/**
 * 获取电影海报
 */
public class PosterParam extends YPParam {


    private static final String KEY_NUM = "num";
    private static final String KEY_PAGE = "page";

    private static final String PATH = "/v1/movies/%s/poster";

    public static PosterParam create(String movieId, String num, String page) {
        PosterParam param = new PosterParam();
        param.path(movieId);
        param.num(num);
        param.page(page);
        return param;
    }

    @Override
    public Map<String, String> headers() {
        return STATIC_HEADER;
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
     * Counts are taken as strings and passed through unchanged.
     */
    public PosterParam num(String num) {
        addParams(params, KEY_NUM, num);
        return this;
    }

    public PosterParam page(String page) {
        addParams(params, KEY_PAGE, page);
        return this;

    }

    public void path(String movieId) {
        // For movie id "123" the path becomes "/v1/movies/123/poster".
        url(YPApiConfig.appCgiHttpUrl + String.format(PATH, movieId));
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // An empty string is sent as the token when nobody is logged in.
        addParams(STATIC_HEADER, "token", userInfo != null ? userInfo.getToken() : "");
    }
}
