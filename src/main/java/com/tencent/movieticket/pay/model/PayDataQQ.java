/*
 * Models a payment record with an outer holder of three strings and a PaymentInfoBean, which
 * carries an order id, a status, an int price and a PayParameterBean of six strings. Unlike the
 * PayDataGeWara and PayDataJD outer classes, it has no easy_payment_link field. The beans are
 * mutable, setters store values without checks, and toString works from outer to inner so one call
 * prints the whole tree.
 */
package com.tencent.movieticket.pay.model;

import com.pribero.sdklite.share.build.UnProguardable;

public class PayDataQQ implements UnProguardable {

    /**
     * Null until set; a chained read down to the parameter bean throws a NullPointerException at
     * the first unset level.
     */
    private PaymentInfoBean paymentInfo;
    private String slideUrl;
    private String phone;
    private String smsToken;

    public PaymentInfoBean getPaymentInfo() {
        return paymentInfo;
    }

    public String getSlideUrl() {
        return slideUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getSmsToken() {
        return smsToken;
    }

    /**
     * Replaces the whole nested tree; any earlier PaymentInfoBean is dropped from this object.
     */
    public void setPaymentInfo(PaymentInfoBean paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setSlideUrl(String slideUrl) {
        this.slideUrl = slideUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public static class PaymentInfoBean implements UnProguardable {

        private String orderId;
        private String payStatus;
        private PayParameterBean payParameter;
        /**
         * Primitive int, so a missing value reads as 0; the code attaches no unit to it.
         */
        private int realPaymentPrice;

        public String getOrderId() {
            return orderId;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public PayParameterBean getPayParameter() {
            return payParameter;
        }

        public int getRealPaymentPrice() {
            return realPaymentPrice;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public void setPayParameter(PayParameterBean payParameter) {
            this.payParameter = payParameter;
        }

        public void setRealPaymentPrice(int realPaymentPrice) {
            this.realPaymentPrice = realPaymentPrice;
        }

        /**
         * Has the same six field names as SnackPayQQ.SnackPayQQInfoBean, which adds only orderId,
         * but the two are unrelated types, so moving values between them means copying each field
         * by hand.
         */
        public static class PayParameterBean implements UnProguardable {

            /**
             * All six values are kept as given; nothing here builds, checks or combines them.
             */
            private String sig;
            private String tokenId;
            private String nonce;
            private String bargainorId;
            private String pubAcc;
            private String appId;

            public String getSig() {
                return sig;
            }

            public String getTokenId() {
                return tokenId;
            }

            public String getNonce() {
                return nonce;
            }

            public String getBargainorId() {
                return bargainorId;
            }

            public String getPubAcc() {
                return pubAcc;
            }

            public String getAppId() {
                return appId;
            }

            public void setSig(String sig) {
                this.sig = sig;
            }

            public void setTokenId(String tokenId) {
                this.tokenId = tokenId;
            }

            public void setNonce(String nonce) {
                this.nonce = nonce;
            }

            public void setBargainorId(String bargainorId) {
                this.bargainorId = bargainorId;
            }

            public void setPubAcc(String pubAcc) {
                this.pubAcc = pubAcc;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            @Override
            public String toString() {
                final StringBuilder sb = new StringBuilder("PayParameterBean{");
                // Printed in alphabetical order rather than declaration order; a new field needs
                // its own append line, or it will be left out of the output.
                sb.append("appId='").append(appId).append('\'');
                sb.append(", bargainorId='").append(bargainorId).append('\'');
                sb.append(", nonce='").append(nonce).append('\'');
                sb.append(", pubAcc='").append(pubAcc).append('\'');
                sb.append(", sig='").append(sig).append('\'');
                sb.append(", tokenId='").append(tokenId).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("PaymentInfoBean{");
            sb.append("orderId='").append(orderId).append('\'');
            sb.append(", payStatus='").append(payStatus).append('\'');
            // Hands off to the nested bean; when none is set, the bare word null appears without
            // braces.
            sb.append(", payParameter=").append(payParameter);
            sb.append(", realPaymentPrice=").append(realPaymentPrice);
            sb.append('}');
            return sb.toString();
        }
    }

    @Override
    public String toString() {
        // The nested info prints first, and its quoted string fields show null as 'null'.
        final StringBuilder sb = new StringBuilder("PayDataQQ{");
        sb.append("paymentInfo=").append(paymentInfo);
        sb.append(", slideUrl='").append(slideUrl).append('\'');
        sb.append(", phone='").append(phone).append('\'');
        sb.append(", smsToken='").append(smsToken).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
