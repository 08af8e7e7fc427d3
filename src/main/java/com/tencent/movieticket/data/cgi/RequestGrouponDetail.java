package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestGrouponDetail {
    private String grouponId = null;

    public RequestGrouponDetail(String grouponId2) {
        this.grouponId = grouponId2;
    }

    public String buildQuery() {
        String str = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(URLEncoder.encode("iGrouponID")).append("=").append(URLEncoder.encode(this.grouponId));
            str = sb.toString();
        } catch (Exception e) {
        }
        return str;
    }
}
