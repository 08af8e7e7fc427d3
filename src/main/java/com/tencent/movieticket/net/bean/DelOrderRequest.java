/*
 * Request for deleting an order, carrying only the order id given at construction.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 删除订单
 *
 * @see DelOrderResponse
 */
public class DelOrderRequest extends BaseCacheRequest implements UnProguardable {
    private String orderId;

    public DelOrderRequest(String orderId) {
        this.orderId = orderId;
    }
}
