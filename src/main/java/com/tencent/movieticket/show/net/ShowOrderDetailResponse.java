/*
 * Response for order detail, wrapping one ShowOrderInfo under data.order; it has no isValid check,
 * so null checks fall to callers.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowOrderInfo;

import java.io.Serializable;

/**
 * 查询演出订单详情的response
 */
public class ShowOrderDetailResponse extends BaseHttpResponse {

    public Data data;

    public static class Data implements Serializable {
        public ShowOrderInfo order;
    }

}
