package com.tencent.movieticket.business.data;

import java.io.Serializable;

/**
 * The confirmed order as the pay links hand it over: its payment details per pay channel.
 */
public class OrderConfirm implements Serializable {
    public String orderId;
    public PaymentDetails payment_details;

    public static class PaymentDetails implements Serializable {
        /** The Alipay order string, URL-encoded. */
        public String Alipay;
    }
}
