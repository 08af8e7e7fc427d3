package com.tencent.movieticket.data.cgi;

import com.tencent.elife.login.LoginManager;

import java.net.URLEncoder;

public class RequestLockSeat extends BaseRequest {
    public String mpid = null;
    public String playTime = null;
    public String seatLabel = null;
    public String ticket = null;

    public RequestLockSeat(String uin, String lskey, String mpid2, String playTime2, String ticket2, String seatLabel2) {
        super(uin, lskey);
        this.mpid = mpid2;
        this.playTime = playTime2;
        this.ticket = ticket2;
        this.seatLabel = seatLabel2;
    }

    public String buildLockSeatQuery() {
        String str = "";
        try {
            StringBuilder sb = buildLoginParams();
            sb.append("&").append(URLEncoder.encode("mpid")).append("=").append(URLEncoder.encode(this.mpid)).append("&").append(URLEncoder.encode("playtime")).append("=").append(URLEncoder.encode(this.playTime)).append("&").append(URLEncoder.encode("ticket")).append("=").append(URLEncoder.encode(this.ticket)).append("&").append(URLEncoder.encode("seatlable")).append("=").append(URLEncoder.encode(this.seatLabel)).append("&");
            if (LoginManager.getInstance().getAccount().getLoginType() == 0) {
                sb.append(URLEncoder.encode("optype")).append("=").append(URLEncoder.encode("0"));
            } else {
                sb.append(URLEncoder.encode("optype")).append("=").append(URLEncoder.encode("2")).append("&").append(URLEncoder.encode("visitor")).append("=").append(URLEncoder.encode("dianying_android"));
            }
            str = sb.toString();
        } catch (Exception e) {
        }
        return str;
    }
}
