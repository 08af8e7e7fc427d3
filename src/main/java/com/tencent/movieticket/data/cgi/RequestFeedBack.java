/*
 * Builds the feedback query: the login pairs, an MD5 signature from buildTxqqSign, fixed command
 * and source codes, then the comment with user, device, version and network details.
 */
package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

public class RequestFeedBack extends BaseRequest {
    private String comment = null;
    private String deviceId = null;
    private int netType = 0;
    private String user = null;
    private String version = null;

    public RequestFeedBack(String uin, String lskey, String comment, String user, String deviceId, String version, int netType) {
        super(uin, lskey);
        // orEmpty turns null text fields into "", so the later encode calls cannot fail on them.
        this.comment = orEmpty(comment);
        this.user = orEmpty(user);
        this.deviceId = orEmpty(deviceId);
        this.version = orEmpty(version);
        this.netType = netType;
    }

    public String buildFeedbackQuery() {
        String query = "";
        try {
            StringBuilder sb = buildLoginParams();
            // The signature is appended without URL encoding, and netType is sent as a decimal
            // string. If buildTxqqSign throws, for example for an lskey shorter than 10
            // characters, the catch returns an empty query.
            sb.append("&").append(URLEncoder.encode("app_md5_sign")).append("=").append(buildTxqqSign()).append("&").append(URLEncoder.encode("iOptType")).append("=").append(URLEncoder.encode("3")).append("&").append(URLEncoder.encode("iOptCmd")).append("=").append(URLEncoder.encode("60001")).append("&").append(URLEncoder.encode("sComment")).append("=").append(URLEncoder.encode(this.comment)).append("&").append(URLEncoder.encode("User")).append("=").append(URLEncoder.encode(this.user)).append("&").append(URLEncoder.encode("sDeviceId")).append("=").append(URLEncoder.encode(this.deviceId)).append("&").append(URLEncoder.encode("iSource")).append("=").append(URLEncoder.encode("3005")).append("&").append(URLEncoder.encode("sVersion")).append("=").append(URLEncoder.encode(this.version)).append("&").append(URLEncoder.encode("iNetType")).append("=").append(URLEncoder.encode(Integer.toString(this.netType)));
            query = sb.toString();
        } catch (Exception e) {
        }
        return query;
    }
}
