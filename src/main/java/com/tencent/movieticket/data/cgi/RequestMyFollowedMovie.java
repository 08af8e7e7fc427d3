package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestMyFollowedMovie extends BaseRequest {
    private int show = 0;

    public RequestMyFollowedMovie(String uin, String lskey, int show2) {
        super(uin, lskey);
        this.show = show2;
    }

    public String buildQuery() {
        String str = "";
        try {
            StringBuilder sb = buildLoginParams();
            sb.append("&").append(URLEncoder.encode("show")).append("=").append(URLEncoder.encode("" + this.show));
            str = sb.toString();
        } catch (Exception e) {
        }
        return str;
    }
}
