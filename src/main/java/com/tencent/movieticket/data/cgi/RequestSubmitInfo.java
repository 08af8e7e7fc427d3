package com.tencent.movieticket.data.cgi;

import java.net.URLEncoder;

/**
 * The ticket information form of activity.SubmitInfoActivity: its three fields and the device's
 * Wi-Fi MAC address, posted by SubmitInfoTask.
 */
public class RequestSubmitInfo extends BaseRequest {
    private final String fieldOne;
    private final String fieldTwo;
    private final String fieldThree;
    private final String mac;

    public RequestSubmitInfo(String fieldOne, String fieldTwo, String fieldThree, String mac) {
        super(null, null);
        this.fieldOne = orEmpty(fieldOne);
        this.fieldTwo = orEmpty(fieldTwo);
        this.fieldThree = orEmpty(fieldThree);
        this.mac = orEmpty(mac);
    }

    public String buildSubmitQuery() {
        return "field1=" + URLEncoder.encode(fieldOne) + "&field2=" + URLEncoder.encode(fieldTwo)
                + "&field3=" + URLEncoder.encode(fieldThree) + "&mac=" + URLEncoder.encode(mac);
    }
}
