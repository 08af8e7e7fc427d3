/*
 * Builds the GET parameters for the patch endpoint. create sets the URL from
 * YPApiConfig.appCgiHttpUrl plus "/v1/patch" and adds the user's token to STATIC_HEADER, which
 * headers then returns.
 */
package com.tencent.movieticket.tinker.network;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

/**
 * Tinker补丁包请求参数
 */
public class TinkerParam extends YPParam {

    private static final String PATH = "/v1/patch";

    public static TinkerParam create(){
        TinkerParam param = new TinkerParam();
        param.path();
        return param;
    }

    public void path(){
        url(YPApiConfig.appCgiHttpUrl + PATH);
        WYUserInfo info = LoginManager.getInstance().getUserInfo();
        // With no logged-in user, the token is sent as an empty string rather than left out.
        addParams(STATIC_HEADER,"token",info == null ? "" : info.getToken());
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
