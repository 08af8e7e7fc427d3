/*
 * Builds the seat-lock query after the login pairs: mpid, play time, ticket and seat label, then
 * an optype chosen by the current login type.
 */
package com.tencent.movieticket.data.cgi;

import com.tencent.elife.login.LoginManager;

import java.net.URLEncoder;

public class RequestLockSeat extends BaseRequest {
    public String mpid = null;
    public String playTime = null;
    public String seatLabel = null;
    public String ticket = null;

    public RequestLockSeat(String uin, String lskey, String mpid, String playTime, String ticket, String seatLabel) {
        super(uin, lskey);
        this.mpid = mpid;
        this.playTime = playTime;
        this.ticket = ticket;
        this.seatLabel = seatLabel;
    }

    public String buildLockSeatQuery() {
        String query = "";
        try {
            StringBuilder sb = buildLoginParams();
            // The chain ends with "&", so the optype pair below is appended without a separator of
            // its own.
            sb.append("&").append(URLEncoder.encode("mpid")).append("=").append(URLEncoder.encode(this.mpid)).append("&").append(URLEncoder.encode("playtime")).append("=").append(URLEncoder.encode(this.playTime)).append("&").append(URLEncoder.encode("ticket")).append("=").append(URLEncoder.encode(this.ticket)).append("&").append(URLEncoder.encode("seatlable")).append("=").append(URLEncoder.encode(this.seatLabel)).append("&");
            // Login type 0 sends optype=0; any other type sends optype=2 plus a fixed visitor
            // pair. The type is read again here, separately from the read inside buildLoginParams.
            if (LoginManager.getInstance().getAccount().getLoginType() == 0) {
                sb.append(URLEncoder.encode("optype")).append("=").append(URLEncoder.encode("0"));
            } else {
                sb.append(URLEncoder.encode("optype")).append("=").append(URLEncoder.encode("2")).append("&").append(URLEncoder.encode("visitor")).append("=").append(URLEncoder.encode("dianying_android"));
            }
            query = sb.toString();
        } catch (Exception e) {
        }
        return query;
    }
}
