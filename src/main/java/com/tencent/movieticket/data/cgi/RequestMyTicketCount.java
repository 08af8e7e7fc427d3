/*
 * Like RequestMyLocked, it sends only the login pairs; if building fails, buildLoginParams yields
 * "".
 */
package com.tencent.movieticket.data.cgi;

public class RequestMyTicketCount extends BaseRequest {
    public RequestMyTicketCount(String uin, String lskey) {
        super(uin, lskey);
    }

    public String buildQuery() {
        return buildLoginParams().toString();
    }
}
