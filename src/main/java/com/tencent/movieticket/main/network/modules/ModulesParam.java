/*
 * Builds the GET request for the modules endpoint, setting its URL and a token header at
 * construction.
 */
package com.tencent.movieticket.main.network.modules;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

public class ModulesParam extends YPParam {

    private static final String PATH = "/v1/modules";

    public ModulesParam() {
        path();
    }

    @Override
    public int getSignType() {
        return 7;
    }

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

    /**
     * 设置请求路径
     */
    private void path(){
        url(YPApiConfig.appCgiHttpUrl + PATH);

        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // The token is read once here, so a param built while logged out sends an empty token even
        // if login happens later.
        addParams(YPParam.STATIC_HEADER, "token", userInfo != null ? userInfo.getToken() : "");
    }
}
