/*
 * Ad-slot response whose status is taken from the error string when that string parses as an
 * integer.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.Advertising;
import com.tencent.movieticket.net.BaseHttpResponse;

public class WYADBannerResponse extends BaseHttpResponse {
    public Advertising advertising;
    public String advertisingId; //广告位ID
    public String error;

    @Override
    public int getStatus() {
        int retstatus = 0;
        // If error is null or not numeric, such as "abc", parseInt throws and the base status is
        // used instead; "0" gives 0.
        try {
            retstatus = Integer.parseInt(error);
        } catch (Exception e) {
            retstatus = super.getStatus();
        }
        return retstatus;
    }
}
