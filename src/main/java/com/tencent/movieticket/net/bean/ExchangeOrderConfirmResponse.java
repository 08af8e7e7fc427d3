/*
 * The response data is parsed into one OrderConfirm and is null when the payload has no data.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.OrderConfirm;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

public class ExchangeOrderConfirmResponse extends BaseHttpResponse implements UnProguardable {

    public OrderConfirm data;
}
