package com.tencent.movieticket.pay.model;

import com.pribero.sdklite.share.build.UnProguardable;

/**
 * WeChat payload of the pay center: the same outer shape as PayDataQQ, with the WeChat request
 * fields (those of VipCardWeixin) in payParameter. Gson fills it from the response's "data" object.
 */
public class PayDataWeixin implements UnProguardable {

    private PaymentInfoBean paymentInfo;

    public PaymentInfoBean getPaymentInfo() {
        return paymentInfo;
    }

    public static class PaymentInfoBean implements UnProguardable {

        /**
         * "1" when the order is already paid, so no WeChat request is needed.
         */
        private String payStatus;
        private VipCardWeixin payParameter;

        public String getPayStatus() {
            return payStatus;
        }

        public VipCardWeixin getPayParameter() {
            return payParameter;
        }
    }
}
