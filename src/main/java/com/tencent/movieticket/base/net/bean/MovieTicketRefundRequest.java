/*
 * Refund request holding the order id and the chosen refund reason, both set once in the
 * constructor.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 电影票退单
 */
public class MovieTicketRefundRequest extends BaseCacheRequest implements UnProguardable {
    private String orderId;
    private String refundReason = "-1";


    public MovieTicketRefundRequest(String orderId, String refundReason) {
        this.orderId = orderId;
        this.refundReason = refundReason;
    }
}
