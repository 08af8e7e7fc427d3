/*
 * Serializable payment record holding a pay status code, an order id and a url.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class PayJDParameter implements UnProguardable, Serializable {
    public int pay_status;
    public String orderId;
    public String url;
}
