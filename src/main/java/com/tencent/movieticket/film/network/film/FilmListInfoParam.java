/*
 * Builds the GET request for one film list. create sets the URL and the login token through path,
 * then adds num, page and cityId as request parameters; filter can be chained on the returned
 * object afterwards. The token is written into STATIC_HEADER, which headers returns, so the
 * request carries whichever token was current when path ran.
 */
package com.tencent.movieticket.film.network.film;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class FilmListInfoParam extends YPParam {
    private static final String KEY_NUM    = "num";
    private static final String KEY_PAGE   = "page";
    private static final String KEY_CITYID = "cityId";
    private static final String KEY_FILTER = "filter";


    private static final String PATH       = "/v1/film-list/%s";


    /**
     * Applies its arguments in the order path, num, page, cityid. Only path becomes part of the
     * URL; for example, path "12" gives appCgiHttpUrl + "/v1/film-list/12".
     */
    public static FilmListInfoParam create(String path, String num,
                                           String page, String cityid) {

        FilmListInfoParam param = new FilmListInfoParam();
        param.path(path);
        param.num(num);
        param.page(page);
        param.cityId(cityid);

        return param;
    }

    public FilmListInfoParam num(String num) {
        addParams(params, KEY_NUM, num);
        return this;
    }

    public FilmListInfoParam page(String page) {
        addParams(params, KEY_PAGE, page);
        return this;
    }

    public FilmListInfoParam cityId(String cityId) {
        addParams(params, KEY_CITYID, cityId);
        return this;
    }

    /**
     * create never calls this, so "filter" is sent only if a caller adds it.
     */
    public FilmListInfoParam filter(String filter) {
        addParams(params, KEY_FILTER, filter);
        return this;
    }

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

    /**
     * Returns sign type 7, the same value the other film-list and movie-info params here return.
     */
    @Override
    public int getSignType() {
        return 7;
    }

    /**
     * When no user is logged in, userinfo is null and an empty string is passed as the token
     * instead of skipping the call.
     */
    public void path(String path) {
        url(YPApiConfig.appCgiHttpUrl + String.format(PATH, path));
        WYUserInfo userinfo = LoginManager.getInstance().getUserInfo();
        addParams(STATIC_HEADER, "token", (userinfo != null) ? userinfo.getToken() : "");
    }

    @Override
    public Map<String, String> headers() {
        return STATIC_HEADER;
    }
}
