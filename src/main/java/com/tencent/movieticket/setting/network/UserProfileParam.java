/*
 * Describes a GET to the user profile path under YPApiConfig.appCgiHttpUrl, with the current login
 * token put into STATIC_HEADER, the same map headers() returns.
 */
package com.tencent.movieticket.setting.network;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

/**
 * 刷新用户用户信息
 */
public class UserProfileParam extends YPParam {

    private static final String PATH = "/v1/user/profile";


    /**
     * The URL and token are fixed here at construction, so a param built before login carries an
     * empty token.
     */
    public UserProfileParam(){
        path();
    }

    public void path() {
        url(YPApiConfig.appCgiHttpUrl + PATH);
        WYUserInfo loginUser = LoginManager.getInstance().getUserInfo();
        addParams(STATIC_HEADER, "token", loginUser != null ? loginUser.getToken() : "");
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
