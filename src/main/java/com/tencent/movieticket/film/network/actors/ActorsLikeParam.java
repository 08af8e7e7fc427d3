/*
 * Builds the request that marks or unmarks an actor as liked. The constructor stores the type and
 * calls path, which sets the URL from the id and writes the user's token into STATIC_HEADER.
 * httpType then picks the verb from the stored type. No query parameters are added.
 */
package com.tencent.movieticket.film.network.actors;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

/**
 * 影人喜欢
 */
public class ActorsLikeParam extends YPParam
{

    private final static String PATH = "/v1/actors/%s/like";

    public static final int TYPE_LIKE = 1; // 喜欢

    public static final int TYPE_NO_LIKE = -1; // 不喜欢

    /**
     * Only TYPE_LIKE maps to PUT. TYPE_NO_LIKE, the default 0 and any other value all give DELETE.
     */
    private int type = 0;

    public ActorsLikeParam(int type, String filmId)
    {
        this.type = type;
        path(filmId);
    }

    public static ActorsLikeParam create(int type, String filmId)
    {
        return new ActorsLikeParam(type, filmId);
    }

    @Override
    public int getSignType()
    {
        return 7;
    }

    @Override
    public Map<String, String> headers()
    {
        return STATIC_HEADER;
    }

    @Override
    public HttpType httpType()
    {
        return (type == TYPE_LIKE) ? HttpType.PUT : HttpType.DELETE;
    }

    public void path(String filmId)
    {
        // For example, id "9" gives appCgiHttpUrl + "/v1/actors/9/like".
        url(YPApiConfig.appCgiHttpUrl + String.format(PATH, filmId));

        // When no user is logged in, the token value passed is the empty string.
        WYUserInfo base = LoginManager.getInstance().getUserInfo();
        addParams(STATIC_HEADER, "token", base != null ? base.getToken() : "");

    }
}
