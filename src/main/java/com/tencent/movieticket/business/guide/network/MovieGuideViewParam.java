/*
 * Describes the GET request for one movie's guide: the constructor builds the URL from the movie
 * id and adds the login token to the header map that headers() returns.
 */
package com.tencent.movieticket.business.guide.network;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class MovieGuideViewParam extends YPParam {
    private static String PATH = "/v1/movies/";

    public MovieGuideViewParam(String id) {
        path(id);
    }

    public static MovieGuideViewParam create(String id) {
        return new MovieGuideViewParam(id);
    }

    /**
     * With id 123 the URL becomes appCgiHttpUrl + /v1/movies/123/guide/view; the id is
     * concatenated unchecked.
     */
    private void path(String id) {
        url(YPApiConfig.appCgiHttpUrl + PATH
                + id + "/guide/view");

        WYUserInfo user = LoginManager.getInstance().getUserInfo();
        // With no logged-in user the token header is sent as an empty string rather than left out.
        addParams(STATIC_HEADER, "token", user != null ? user.getToken() : "");
    }

    @Override
    public Map<String, String> headers() {
        return STATIC_HEADER;
    }

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

    @Override
    public int getSignType() {
        return 7;
    }
}
