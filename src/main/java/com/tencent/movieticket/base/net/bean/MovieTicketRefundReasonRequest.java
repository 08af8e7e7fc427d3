package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;

/**
 * 电影票退单
 */
public class MovieTicketRefundReasonRequest extends BaseCacheRequest {
}
