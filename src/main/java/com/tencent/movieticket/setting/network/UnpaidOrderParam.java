/*
 * Describes the GET request for the user's unpaid order. create only calls path(), which sets the
 * fixed URL and writes the login token into the STATIC_HEADER map that headers() returns. No
 * request params are added.
 */
package com.tencent.movieticket.setting.network;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class UnpaidOrderParam extends YPParam {
    
    private static final String PATH = "/v2/orders/unpaid";
    
    
    public static UnpaidOrderParam create() {
        UnpaidOrderParam orderParam = new UnpaidOrderParam();
        orderParam.path();
        return orderParam;
    }
    
    @Override
    public int getSignType() {
        // Sign type 7, matching the other params in this package.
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
    
    public void path() {
        // PATH has no placeholders, so the URL is appApiUrl followed by "/v2/orders/unpaid"
        // unchanged.
        url(YPApiConfig.appApiUrl + String.format(PATH));
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // The token is empty when no user info exists, but the key is still set.
        String token = userInfo == null ? "" : userInfo.getToken();
        addParams(STATIC_HEADER, "token", token);
    }
}
