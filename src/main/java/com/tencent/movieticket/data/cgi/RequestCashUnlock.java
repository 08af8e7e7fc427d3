/*
 * Request type with no parameters of its own, created with a null uin and lskey through a
 * protected constructor.
 */
package com.tencent.movieticket.data.cgi;

public class RequestCashUnlock extends BaseRequest {
    protected RequestCashUnlock() {
        super(null, null);
    }
}
