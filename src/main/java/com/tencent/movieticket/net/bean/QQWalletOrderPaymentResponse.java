/*
 * Order reply whose data.paymentInfo holds the order id, payStatus and the signed parameters
 * needed to open the payment step. getPayStatus walks down to payStatus without throwing when a
 * level is missing, and callers compare the result with PAY_SUC.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 生成订单接口
 * 支付成功，需要校验paystatus===1
 */
public class QQWalletOrderPaymentResponse extends BaseHttpResponse implements UnProguardable {

    /**
     * PAY_SUC.equals(getPayStatus()) is false when the status is null.
     */
    public static final String PAY_SUC = "1";
    public PayAll data;

    public static class PayAll implements UnProguardable {

        public PaymentDetails paymentInfo;

        public String phone;

        public String smsToken;

        public String slideUrl;

    }

    public static class PaymentDetails implements UnProguardable {
        public String orderId;
        /*
         支付状态
         -1未支付
         1已扣款，需要进一步跳转到等待页面等支付结果
         其它已支付完成
          */
        public String payStatus;
        public OrderResult payParameter;
    }

    /**
     * 返回数据
     */
    public static class OrderResult implements UnProguardable {

        /**
         * 商户ID
         */
        public String pubAcc;
        /**
         * Nonce串，为了防止重放攻击
         */
        public String nonce;
        /**
         * 跳转到支付所需的tokenId
         */
        public String tokenId;
        /**
         * 签名
         */
        public String sig;
        /**
         * 收银台商户号
         */
        public String bargainorId;
        /**
         * 应用的ID
         */
        public String appId;
    }

    /**
     * 获取返回的状态码
     */
    public String getPayStatus() {
        // Returns null when data or paymentInfo is missing, and also when payStatus itself is
        // absent.
        if (data == null || data.paymentInfo == null)
            return null;
        return data.paymentInfo.payStatus;
    }

    /**
     * 通过返回数据来判断是否成功
     */
    public boolean isOrderSuccess() {
        // True whenever data was parsed, whatever payStatus says; use getPayStatus for the payment
        // outcome.
        return data != null;
    }

}
