package com.tencent.movieticket.business.data;

import java.io.Serializable;

/**
 * What the Gewara H5 payment page needs: the order and the page to open.
 */
public class PayGewaraParameter implements Serializable {
    public String orderId;
    public String redirect_url;
}
