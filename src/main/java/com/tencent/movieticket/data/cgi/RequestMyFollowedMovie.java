/*
 * Builds the followed-movie list query: the login pairs plus show set to the decimal value of the
 * constructor's int, or "" on failure.
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestMyFollowedMovie extends BaseRequest {
    private int show = 0;

    public RequestMyFollowedMovie(String uin, String lskey, int show) {
        super(uin, lskey);
        this.show = show;
    }

    public String buildQuery() {
        String query = "";
        try {
            StringBuilder sb = buildLoginParams();
            sb.append("&").append(URLEncoder.encode("show")).append("=").append(URLEncoder.encode("" + this.show));
            query = sb.toString();
        } catch (Exception e) {
        }
        return query;
    }
}
