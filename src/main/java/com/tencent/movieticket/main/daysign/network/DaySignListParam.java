/*
 * Builds a GET request to the calendar endpoint for one month, carrying the logged-in user's
 * token. The constructor appends the month to the base URL and attaches the token through
 * STATIC_HEADER, the same map that headers() returns.
 */
package com.tencent.movieticket.main.daysign.network;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class DaySignListParam extends YPParam {

    private static final String PATH = "/v1/calendar/";

    public DaySignListParam(String month) {
        path(month);
    }

    public static DaySignListParam create(String month) {
        return new DaySignListParam(month);
    }

    private void path(String month) {
        url(YPApiConfig.appCgiHttpUrl + PATH + month);
        WYUserInfo wyUserInfo = LoginManager.getInstance().getUserInfo();
        // With no logged-in user, the token parameter is still added, just with no value.
        String token = "";
        if (wyUserInfo != null) {
            token = wyUserInfo.getToken();
        }
        // The token goes through STATIC_HEADER, so it travels with the map that headers() hands
        // back.
        addParams(STATIC_HEADER, "token", token);
    }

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
}
