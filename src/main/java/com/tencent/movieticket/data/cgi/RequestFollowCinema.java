/*
 * Builds a renew query for the followed cinema list. It does not extend BaseRequest, so it sends
 * no login pairs and identifies the requester by user id and device id instead. It reads
 * LoginManager only to add sso=true for login type 1.
 */
package com.tencent.movieticket.data.cgi;

import com.tencent.elife.login.LoginManager;

import java.net.URLEncoder;

public class RequestFollowCinema {
    private String cinemaList = "";
    private String deviceId = "";
    private String userId = "";

    public RequestFollowCinema(String cinemaList, String userId, String deviceId) {
        this.cinemaList = cinemaList;
        this.userId = userId;
        this.deviceId = deviceId;
    }

    public String buildRenewQuery() {
        String query = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(URLEncoder.encode("op_code")).append("=").append(URLEncoder.encode("renew")).append("&").append(URLEncoder.encode("cinema_list")).append("=").append(URLEncoder.encode(this.cinemaList)).append("&").append(URLEncoder.encode("user_id")).append("=").append(URLEncoder.encode(this.userId)).append("&").append(URLEncoder.encode("device_id")).append("=").append(URLEncoder.encode(this.deviceId)).append("&").append(URLEncoder.encode("type_id")).append("=").append(URLEncoder.encode("2"));
            // isLogined is checked first, so getAccount is read only for a logged-in user; other
            // users get no sso pair.
            if (LoginManager.getInstance().isLogined() && LoginManager.getInstance().getAccount().getLoginType() == 1) {
                sb.append("&").append(URLEncoder.encode("sso")).append("=").append(URLEncoder.encode("true"));
            }
            query = sb.toString();
        } catch (Exception e) {
        }
        return query;
    }
}
