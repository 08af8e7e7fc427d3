/*
 * Builds the single pair iGrouponID=<id> with the id URL-encoded. A null id makes the result "".
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestGrouponDetail {
    private String grouponId = null;

    public RequestGrouponDetail(String grouponId) {
        this.grouponId = grouponId;
    }

    public String buildQuery() {
        String query = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(URLEncoder.encode("iGrouponID")).append("=").append(URLEncoder.encode(this.grouponId));
            query = sb.toString();
        } catch (Exception e) {
        }
        return query;
    }
}
