/*
 * Refund request carrying an order id and a refund reason. Both fields are private with no
 * accessors, and both are always set from the constructor arguments.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class MovieTicketRefundRequest extends BaseCacheRequest implements UnProguardable {

    private String orderId;
    private String refundReason = "-1";

    public MovieTicketRefundRequest(String orderId, String refundReason) {
        this.orderId = orderId;
        this.refundReason = refundReason;
    }
}
