/*
 * Requests the order list: the login pairs followed by a fixed sCmd=getorderlist pair, or "" if
 * building fails.
 */
package com.tencent.movieticket.data.cgi;

public class RequestCashCouponOption extends BaseRequest {
    public RequestCashCouponOption(String uin, String lskey) {
        super(uin, lskey);
    }

    public String buildOrderListQuery() {
        String str = "";
        try {
            str = buildLoginParams().append("&sCmd=getorderlist").toString();
        } catch (Exception e) {
        }
        return str;
    }
}
