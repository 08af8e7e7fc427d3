/*
 * Response for a ticket refund whose data carries a single time string returned with the result.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class MovieTicketRefundResponse extends BaseHttpResponse {

    public RefundResult data;

    public static class RefundResult implements UnProguardable, Serializable {
        public String time;
    }
}
