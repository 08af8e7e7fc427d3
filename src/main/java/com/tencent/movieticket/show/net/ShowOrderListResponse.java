/*
 * Response for the order list, with data as a plain list of ShowOrderInfo and no validity helper.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowOrderInfo;

import java.util.List;

/**
 * 查询演出订单列表的response
 */
public class ShowOrderListResponse extends BaseHttpResponse {

    public List<ShowOrderInfo> data;

}
