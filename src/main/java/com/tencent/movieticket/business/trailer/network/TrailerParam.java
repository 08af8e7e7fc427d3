/*
 * Builds the GET request for a movie's trailer list. The movie ID fills the path on the app API
 * base URL, and the user token goes into STATIC_HEADER. num, pager and cityId go into params.
 * create fixes num at 10000 and pager at 1.
 */
package com.tencent.movieticket.business.trailer.network;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class TrailerParam extends YPParam {

    /**
     * For example, movieId 123 gives /v1/videos/movies/123.
     */
    private static final String PATH = "/v1/videos/movies/%s";
    private static final String CITY_ID = "cityId";

    private static final String NUM = "num";

    private static final String PAGER = "pager";


    public static TrailerParam create(String movieId, String cityId) {
        TrailerParam param = new TrailerParam();
        param.num("10000");
        // path writes pager 1 again, so calling path on its own still asks for the first page.
        param.pager("1");
        param.cityId(cityId);
        param.path(movieId);
        return param;
    }

    @Override
    public int getSignType() {
        return 7;
    }

    @Override
    public Map<String, String> headers() {
        return STATIC_HEADER;
    }

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

    public void cityId(String cityId) {
        addParams(params, CITY_ID, cityId);
    }

    public void path(String movieId) {
        url(YPApiConfig.appApiUrl + String.format(PATH, movieId));
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        addParams(STATIC_HEADER, "token", userInfo != null ? userInfo.getToken() : "");
        // Writes pager 1 each time path runs, so any other page must be set by calling pager after
        // path.
        pager("1");
    }


    /**
     * num and pager take strings and store them unchanged under their keys.
     */
    public void num(String num) {
        addParams(params, NUM, num);
    }

    public void pager(String page) {
        addParams(params, PAGER, page);
    }


}
