/*
 * Builds the unfrzorder command query for an order, placed after the login pairs, with the order
 * id and two integer flags.
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestCancelWaitPayDeal extends BaseRequest {
    private int bindFlag = 0;
    private String orderId = null;
    private int releaseSeatFlag = 0;

    public RequestCancelWaitPayDeal(String uin, String lskey, String orderId2, int bindFlag2, int releaseSeatFlag2) {
        super(uin, lskey);
        this.orderId = orderId2;
        this.bindFlag = bindFlag2;
        this.releaseSeatFlag = releaseSeatFlag2;
    }

    /**
     * The two flags are appended as plain decimal ints without encoding. Only a null orderId makes
     * encode throw here, in which case the method returns "".
     */
    public String buildQuery() {
        String str = "";
        try {
            str = buildLoginParams().append("&").append(URLEncoder.encode("sCmd")).append("=").append(URLEncoder.encode("unfrzorder")).append("&").append(URLEncoder.encode("iOrderId")).append("=").append(URLEncoder.encode(this.orderId)).append("&").append(URLEncoder.encode("isBind")).append("=").append(this.bindFlag).append("&").append(URLEncoder.encode("isReleaseSeat")).append("=").append(this.releaseSeatFlag).toString();
        } catch (Exception e) {
        }
        return str;
    }
}
