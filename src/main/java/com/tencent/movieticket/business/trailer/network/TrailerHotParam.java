/*
 * Builds the GET request for the hot trailer list. create sets the fixed discovery path on the app
 * API base URL and adds the user token to STATIC_HEADER. It then adds cityId and movieId to
 * params, so the two IDs travel separately from the token.
 */
package com.tencent.movieticket.business.trailer.network;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class TrailerHotParam extends YPParam {

    private static final String PATH = "/v1/discovery/will";
    private static final String CITY_ID = "cityId";
    private static final String MOVIE_ID = "movieId";

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

    @Override
    public Map<String, String> headers() {
        return STATIC_HEADER;
    }

    @Override
    public int getSignType() {
        return 7;
    }

    public static TrailerHotParam create(String cityId, String movieId) {
        TrailerHotParam param = new TrailerHotParam();
        param.path();
        param.cityId(cityId);
        param.movieId(movieId);
        return param;
    }

    public void path() {
        // PATH holds no format specifiers, so String.format returns it unchanged here.
        url(YPApiConfig.appApiUrl + String.format(PATH));
        WYUserInfo params = LoginManager.getInstance().getUserInfo();
        // A user who is not logged in gets an empty token rather than no token entry.
        addParams(STATIC_HEADER, "token", params != null ? params.getToken() : "");
    }

    private void cityId(String cityId) {
        // The key constants defined above are the names the server sees for these two values.
        addParams(params, CITY_ID, cityId);
    }

    private void movieId(String movieId) {
        addParams(params, MOVIE_ID, movieId);
    }
}
