/*
 * Builds the request that adds a film list to favourites or removes it. The constructor stores
 * type and calls path, which sets the URL and the login token in STATIC_HEADER; type alone picks
 * the HTTP method. No body parameters are added.
 */
package com.tencent.movieticket.film.network.film;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class LikeFilmListParam extends YPParam {

    public static final int TYPE_LIKE    = 1;
    public static final int TYPE_NO_LIKE = -1;

    private static final String PATH        = "/v1/film-list/favourite/%s";

    /**
     * The default 0 is always replaced by the constructor argument.
     */
    private int type = 0;

    public LikeFilmListParam(int type, String path) {
        this.type = type;
        path(path);
    }

    public static LikeFilmListParam create(int type, String path) {

        LikeFilmListParam param = new LikeFilmListParam(type, path);

        return param;
    }

    /**
     * Only TYPE_LIKE (1) gives POST. TYPE_NO_LIKE (-1) and any other value, such as 0, give
     * DELETE.
     */
    @Override
    public HttpType httpType() {
        if (type == TYPE_LIKE) {
            return HttpType.POST;
        } else {
            return HttpType.DELETE;
        }
    }

    @Override
    public int getSignType() {
        return 7;
    }

    /**
     * For example, path "7" gives appCgiHttpUrl + "/v1/film-list/favourite/7". With no logged-in
     * user the token is an empty string.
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
