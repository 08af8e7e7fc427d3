/*
 * Parsed as a plain MovieOrder, so getOrderId returns order_id.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

/**
 * 查询订单状态的响应，使用MovieOrder
 */


public class QueryOrderResponse extends BaseHttpResponse{

    public OrderListResponse.MovieOrder data;

}
