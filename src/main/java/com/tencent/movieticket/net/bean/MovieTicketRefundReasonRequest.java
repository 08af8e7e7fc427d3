/*
 * Refund reason request that adds no fields of its own to BaseCacheRequest.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;

public class MovieTicketRefundReasonRequest extends BaseCacheRequest {
}
