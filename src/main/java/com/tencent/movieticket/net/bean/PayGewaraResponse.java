/*
 * Payment reply: data.paymentInfo carries the order id, a payStatus code and the parameters for
 * the payment step, alongside phone, SMS token, slide and payment-link strings.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.PayGewaraParameter;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

public class PayGewaraResponse extends BaseHttpResponse {

    public PayAll data;

    /**
     * Parsed as sent, so readers need to null-check data and paymentInfo.
     */
    public static class PayAll implements UnProguardable {

        public PaymentDetails paymentInfo;

        public String phone;

        public String smsToken;

        public String slideUrl;

        public String easy_payment_link;

    }

    public static class PaymentDetails implements UnProguardable {
        public String orderId;
        public String payStatus; //1-已扣款；未支付；非1-已支付。
        public PayGewaraParameter payParameter;
    }

}
