/*
 * Request for one order, keyed by the caller's openId (an inherited field) and the order id.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class QueryOrderRequest extends BaseCacheRequest implements UnProguardable {

    public String orderId;

    public QueryOrderRequest(String pOpenId, String pOrderId) {
        openId = pOpenId;
        orderId = pOrderId;
    }
}
