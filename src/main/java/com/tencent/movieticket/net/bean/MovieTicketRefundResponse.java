/*
 * Response model for a refund whose data holds a single time string in a Serializable
 * RefundResult.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class MovieTicketRefundResponse extends BaseHttpResponse {

    public static class RefundResult implements UnProguardable, Serializable {
        public String time;
    }

    public RefundResult data;
}
