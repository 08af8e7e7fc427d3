/*
 * Builds the POST request that favours a trailer video for a movie. create fills both IDs into the
 * path template and appends the result to the comment API base URL. It then adds the logged-in
 * user's token, using an empty token when nobody is logged in.
 */
package com.tencent.movieticket.business.trailer.network;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class TrailerFavCountParam extends YPParam {

    /**
     * The first %s is the video ID and the second is the movie ID, in the order path passes them;
     * for example, vid v1 and movie m2 give /v1/videos/v1/movies/m2/favor.
     */
    private static final String PATH = "/v1/videos/%s/movies/%s/favor";

    @Override
    public HttpType httpType() {
        return HttpType.POST;
    }

    @Override
    public Map<String, String> headers() {
        return STATIC_HEADER;
    }

    @Override
    public int getSignType() {
        return 7;
    }

    public static TrailerFavCountParam create(String vid, String movieId) {
        TrailerFavCountParam param = new TrailerFavCountParam();
        param.path(vid, movieId);
        return param;
    }

    public void path(String vid, String movieId) {
        url(YPApiConfig.commentUrl + String.format(PATH, vid, movieId));
        WYUserInfo params = LoginManager.getInstance().getUserInfo();
        // The token is written into STATIC_HEADER, which is the same map that headers() returns.
        addParams(STATIC_HEADER, "token", params != null ? params.getToken() : "");
    }
}
