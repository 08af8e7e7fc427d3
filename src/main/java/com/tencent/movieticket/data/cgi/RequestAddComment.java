/*
 * Builds the query that posts a comment and a mark for mid, placed after the login pairs from
 * BaseRequest.
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestAddComment extends BaseRequest {
    private String mid = null;
    private String mark = null;
    private String content = null;

    public RequestAddComment(String uin, String lskey, String mid, String mark, String content) {
        super(uin, lskey);
        this.mid = mid;
        this.mark = mark;
        this.content = content;
    }

    /**
     * The pairs op=WriteComment, source=app and iLogin=1 are fixed, while mid, mark and content
     * come from the constructor. A null field makes URLEncoder.encode throw, and the catch then
     * turns the result into an empty string.
     */
    public String buildQuery() {
        String query = "";
        try {
            StringBuilder sb = buildLoginParams();
            sb.append("&").append(URLEncoder.encode("op")).append("=").append(URLEncoder.encode("WriteComment")).append("&").append(URLEncoder.encode("source")).append("=").append(URLEncoder.encode("app")).append("&").append(URLEncoder.encode("mid")).append("=").append(URLEncoder.encode(this.mid)).append("&").append(URLEncoder.encode("mark")).append("=").append(URLEncoder.encode(this.mark)).append("&").append(URLEncoder.encode("content")).append("=").append(URLEncoder.encode(this.content)).append("&").append(URLEncoder.encode("iLogin")).append("=").append(URLEncoder.encode("1"));
            query = sb.toString();
        } catch (Exception e) {
        }
        return query;
    }
}
