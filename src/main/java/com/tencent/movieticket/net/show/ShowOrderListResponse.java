/*
 * Response whose data is a plain list of ShowOrderInfo entries, with no paging fields.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowOrderInfo;

import java.util.List;

public class ShowOrderListResponse extends BaseHttpResponse {
    public List<ShowOrderInfo> data;
}
