/*
 * Builds the GET request for the live-stream banner. create sets the URL and puts the logged-in
 * user's token into STATIC_HEADER, which headers() returns, so the token goes out as a header;
 * cityId adds the city to the query.
 */
package com.tencent.movieticket.film.network.live;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class LiveEnterParam extends YPParam {


    private static final String KEY_CITY_ID = "cityId";

    private static final String PATH = "/v1/streamlive/banner-info";

    public static LiveEnterParam create(){
        LiveEnterParam param = new LiveEnterParam();
        param.path();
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

    public LiveEnterParam cityId(String cityId) {
        addParams(params, KEY_CITY_ID, cityId);
        return this;
    }

    public void path() {
        // PATH has no placeholders, so String.format returns it unchanged.
        url(YPApiConfig.commonCgiUrl + String.format(PATH));
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // With no logged-in user the token is sent as an empty string.
        addParams(STATIC_HEADER, "token", userInfo != null ? userInfo.getToken() : "");
    }
}
