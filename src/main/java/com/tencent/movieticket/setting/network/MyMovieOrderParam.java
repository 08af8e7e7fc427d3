/*
 * Describes the GET request for the user's movie ticket orders. create sets the fixed orders URL
 * and the token header through path(), then adds page and num as string params. headers() returns
 * the STATIC_HEADER map that holds the token.
 */
package com.tencent.movieticket.setting.network;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

/**
 * desc : 获取影票订单参数
 */

public class MyMovieOrderParam extends YPParam {
    
    private static final String PATH = "/v2/orders";
    
    private static final String KEY_PAGE = "page";
    private static final String KEY_NUM = "num";
    private static final String CHANNEL_ID = "channelId";
    
    
    /**
     * path() runs before page and num. The ints become strings, so page 1 and num 10 add "1" and
     * "10".
     */
    public static MyMovieOrderParam create(int page, int num) {
        MyMovieOrderParam orderParam = new MyMovieOrderParam();
        orderParam.path();
        orderParam.page(page);
        orderParam.num(num);
        return orderParam;
    }
    
    @Override
    public int getSignType() {
        // Sign type 7, as for every param in this package.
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
    
    public MyMovieOrderParam num(int num) {
        addParams(params, KEY_NUM, String.valueOf(num));
        return this;
    }
    
    
    public MyMovieOrderParam page(int page) {
        addParams(params, KEY_PAGE, String.valueOf(page));
        return this;
    }
    
    public void path() {
        // PATH has no placeholders, so the URL is appApiUrl followed by "/v2/orders" unchanged.
        url(YPApiConfig.appApiUrl + String.format(PATH));
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // Logged-out users get an empty token string instead of a missing header key.
        String token = userInfo == null ? "" : userInfo.getToken();
        addParams(STATIC_HEADER, "token", token);
    }
}
