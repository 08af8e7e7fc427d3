/*
 * The query consists only of the login pairs from BaseRequest, with nothing appended.
 */
package com.tencent.movieticket.data.cgi;

public class RequestMyLocked extends BaseRequest {
    public RequestMyLocked(String uin, String lskey) {
        super(uin, lskey);
    }

    public String buildQuery() {
        return buildLoginParams().toString();
    }
}
