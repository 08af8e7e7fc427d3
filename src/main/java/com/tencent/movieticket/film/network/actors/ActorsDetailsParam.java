/*
 * Builds the GET request for one actor's details. create sets the URL from the actor id and copies
 * the logged-in user's token into STATIC_HEADER, the same map headers() returns. It then adds
 * movieInfo and cityId as query parameters. The sign type is fixed at 7.
 */
package com.tencent.movieticket.film.network.actors;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

/**
 * 描述：影人详情请求参数<br>
 * 
 */
public class ActorsDetailsParam extends YPParam
{

    private final static String KEY_CITYID = "cityId";
    private final static String KEY_MOVIEINFO = "movieInfo";
    private final static String PATH = "/v1/actors/%s";

    public static ActorsDetailsParam create(String actorId, String cityId, int movieID)
    {
        ActorsDetailsParam mParam = new ActorsDetailsParam();

        mParam.path(actorId);
        mParam.movieInfo(movieID);
        mParam.cityId(cityId);

        return mParam;
    }

    public ActorsDetailsParam cityId(String cityId)
    {
        addParams(params, KEY_CITYID, cityId);
        return this;
    }

    @Override
    public int getSignType()
    {
        // Every instance returns the fixed value 7, the same as the other token-carrying params in
        // this package.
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
        return HttpType.GET;
    }

    /**
     * The int is sent as its decimal string; for example, 42 adds movieInfo=42.
     */
    private ActorsDetailsParam movieInfo(int movieId)
    {
        addParams(params, KEY_MOVIEINFO, String.valueOf(movieId));
        return this;
    }

    private void path(String movieId)
    {
        // The argument fills the %s of PATH; for example, "123" gives appCgiHttpUrl +
        // "/v1/actors/123".
        url(YPApiConfig.appCgiHttpUrl + String.format(PATH, movieId));
        // getUserInfo gives null when no user is logged in. The token is then passed as the empty
        // string rather than left out.
        WYUserInfo base = LoginManager.getInstance().getUserInfo();
        addParams(STATIC_HEADER, "token", base != null ? base.getToken() : "");
    }

}
