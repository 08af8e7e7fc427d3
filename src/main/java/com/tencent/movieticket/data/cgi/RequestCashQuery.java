/*
 * Builds a paged display query after the login pairs, sending the page index and page size as
 * decimal strings.
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestCashQuery extends BaseRequest {
    private int pageIndex = 0;
    private int pageSize = 10;

    public RequestCashQuery(String uin, String lskey, int pageIndex2, int pageSize2) {
        super(uin, lskey);
        this.pageIndex = pageIndex2;
        this.pageSize = pageSize2;
    }

    /**
     * The values are not range-checked. For example, pageIndex 2 and pageSize 10 produce
     * "...&sCmd=display&iPageIndex=2&iPageSize=10".
     */
    public String buildDisplayQuery() {
        String str = "";
        try {
            StringBuilder sb = buildLoginParams();
            sb.append("&").append(URLEncoder.encode("sCmd")).append("=").append(URLEncoder.encode("display")).append("&").append(URLEncoder.encode("iPageIndex")).append("=").append(URLEncoder.encode("" + this.pageIndex)).append("&").append(URLEncoder.encode("iPageSize")).append("=").append(URLEncoder.encode("" + this.pageSize));
            str = sb.toString();
        } catch (Exception e) {
        }
        return str;
    }
}
