/*
 * Describes the GET request for one order's details. The order id is placed in the URL path, and
 * the login token goes into the STATIC_HEADER map that headers() returns. No page or num params
 * are added.
 */
package com.tencent.movieticket.setting.network;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

/**
 * desc : 获取订单详情
 */

public class MyOrderDetailParam extends YPParam {
    private static final String PATH = "/v2/orders/%s";
    
    /**
     * All setup happens in path(orderId). No other params are needed.
     */
    public static MyOrderDetailParam create(String orderId) {
        MyOrderDetailParam orderParam = new MyOrderDetailParam();
        orderParam.path(orderId);
        return orderParam;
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
    
    
    public void path(String orderId) {
        // The id replaces %s, so "123" yields appApiUrl plus "/v2/orders/123"; a null id is
        // formatted as the text "null".
        url(YPApiConfig.appApiUrl + String.format(PATH, orderId));
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // A null user info yields an empty token, and the header key is still written.
        String token = userInfo == null ? "" : userInfo.getToken();
        addParams(STATIC_HEADER, "token", token);
    }
}
