/*
 * Describes the GET request for the user's favourite film lists. create calls path() first, which
 * sets the URL and writes the login token into STATIC_HEADER; it then adds num and page as request
 * params. headers() returns that same STATIC_HEADER map, so the token travels only through it.
 */
package com.tencent.movieticket.setting.network;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

/**
 * desc : 获取喜欢的收藏列表
 */
public class FavouriteFilmListParam extends YPParam {
    private static final String PATH = "/v1/film-list/favourite";
    
    private static final String KEY_PAGE = "page";
    private static final String KEY_NUM = "num";
    
    /**
     * The arguments pass through as strings unchanged. Because path() runs before num and page,
     * the URL and token are in place before any params are added.
     */
    public static FavouriteFilmListParam create(String num, String page) {
        FavouriteFilmListParam param = new FavouriteFilmListParam();
        param.path();
        param.num(num);
        param.page(page);
        return param;
    }
    
    @Override
    public int getSignType() {
        // Every param class in this package returns sign type 7.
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
    
    public FavouriteFilmListParam num(String num) {
        addParams(params, KEY_NUM, num);
        return this;
    }
    
    public FavouriteFilmListParam page(String page) {
        addParams(params, KEY_PAGE, page);
        return this;
    }
    
    public void path() {
        // This uses appCgiHttpUrl, not the appApiUrl used by the other params in this package.
        url(YPApiConfig.appCgiHttpUrl + PATH);
        
        // A logged-out user (null user info) gets an empty token rather than no token key, so the
        // header is always written.
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        String token = userInfo == null ? "" : userInfo.getToken();
        addParams(STATIC_HEADER, "token", token);
    }
}
