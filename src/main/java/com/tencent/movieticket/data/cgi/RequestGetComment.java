/*
 * Builds a comment-listing query (op=CommtQuery) for mid without login pairs. start and size are
 * passed through as strings, sent as start and sz.
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestGetComment {
    private String mid = null;
    private String size = null;
    private String start = null;

    public RequestGetComment(String mid, String start, String size) {
        this.mid = mid;
        this.start = start;
        this.size = size;
    }

    /**
     * Any null argument makes URLEncoder.encode throw, and the catch then yields "" rather than a
     * partial query.
     */
    public String buildQuery() {
        String query = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(URLEncoder.encode("op")).append("=").append(URLEncoder.encode("CommtQuery")).append("&").append(URLEncoder.encode("source")).append("=").append(URLEncoder.encode("app")).append("&").append(URLEncoder.encode("mid")).append("=").append(URLEncoder.encode(this.mid)).append("&").append(URLEncoder.encode("start")).append("=").append(URLEncoder.encode(this.start)).append("&").append(URLEncoder.encode("sz")).append("=").append(URLEncoder.encode(this.size));
            query = sb.toString();
        } catch (Exception e) {
        }
        return query;
    }
}
