/*
 * Describes the GET request for the actors the user follows. create calls path() to set the fixed
 * URL and the token header, then adds page and num as string params. headers() returns the
 * STATIC_HEADER map that path() wrote the token into.
 */
package com.tencent.movieticket.setting.network;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

/**
 * desc : 获取我关注的演员参数
 */

public class MyActorsListParam extends YPParam {
    
    private static final String PATH = "/v1/actor/my-actor";
    
    private static final String KEY_PAGE = "page";
    private static final String KEY_NUM = "num";
    private static final String CHANNEL_ID = "channelId";

    
    /**
     * Integer arguments become strings through String.valueOf; for example, page 2 and num 20 add
     * "2" and "20". path() must run first so the URL and token exist before the params.
     */
    public static MyActorsListParam create(int page, int num) {
        MyActorsListParam orderParam = new MyActorsListParam();
        orderParam.path();
        orderParam.page(page);
        orderParam.num(num);
        return orderParam;
    }
    
    @Override
    public int getSignType() {
        // Same sign type, 7, as the other params here.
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
    
    public MyActorsListParam num(int num) {
        addParams(params, KEY_NUM, String.valueOf(num));
        return this;
    }
    
    
    public MyActorsListParam page(int page) {
        addParams(params, KEY_PAGE, String.valueOf(page));
        return this;
    }
    
    public void path() {
        // PATH has no format placeholders, so String.format returns it unchanged and the URL is
        // appApiUrl followed by "/v1/actor/my-actor".
        url(YPApiConfig.appApiUrl + String.format(PATH));
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // A null user info gives an empty token, so the token header key is still set.
        String token = userInfo == null ? "" : userInfo.getToken();
        addParams(STATIC_HEADER, "token", token);
    }
}
