/*
 * Reply holding the GrouponTicketDetail found by the exchange query.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.GrouponTicketDetail;
import com.tencent.movieticket.net.BaseHttpResponse;

public class QueryExchangeResponse extends BaseHttpResponse {

    public GrouponTicketDetail data;
}
