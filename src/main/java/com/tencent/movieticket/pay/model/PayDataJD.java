/*
 * Models a payment record with the same outer shape as the other payment models: four strings plus
 * a PaymentInfoBean holding an order id, a status, an int price and a PayParameterBean. Here the
 * parameter bean carries fifteen string fields: merchant and trade details, callback and notify
 * URLs, a merchantSign value and a token. All the classes are mutable beans whose setters store
 * values without checks, so any field can be null until it is set. toString works from outer to
 * inner, with each level appending its child's toString, and produces one line for the whole tree.
 */
package com.tencent.movieticket.pay.model;

import com.pribero.sdklite.share.build.UnProguardable;

public class PayDataJD implements UnProguardable {

    /**
     * Null until set; nested reads such as getPaymentInfo().getPayParameter() fail with a
     * NullPointerException at the first unset level.
     */
    private PaymentInfoBean paymentInfo;
    private String slideUrl;
    private String phone;
    private String smsToken;
    /**
     * This field and its outer siblings repeat those of PayDataGeWara, but the two classes share
     * no common type, so code that handles both must treat each one separately.
     */
    private String easy_payment_link;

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

    public String getEasy_payment_link() {
        return easy_payment_link;
    }

    public void setPaymentInfo(PaymentInfoBean paymentInfo) {
        // Replaces the whole info tree at once; the previous nested beans can no longer be reached
        // from this object.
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

    public void setEasy_payment_link(String easy_payment_link) {
        this.easy_payment_link = easy_payment_link;
    }

    public static class PaymentInfoBean implements UnProguardable {

        /**
         * Primitive int with a default of 0, while tradeAmount in the parameter bean is a String;
         * the code neither links nor checks the two, so they can disagree.
         */
        private int realPaymentPrice;
        private String orderId;
        private String payStatus;
        private PayParameterBean payParameter;

        public int getRealPaymentPrice() {
            return realPaymentPrice;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public PayParameterBean getPayParameter() {
            return payParameter;
        }

        public void setRealPaymentPrice(int realPaymentPrice) {
            this.realPaymentPrice = realPaymentPrice;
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

        /**
         * Has the same simple name as the parameter beans of the other payment models but is a
         * separate type; outside this file, refer to it as
         * PayDataJD.PaymentInfoBean.PayParameterBean.
         */
        public static class PayParameterBean implements UnProguardable {

            private String merchantRemark;
            private String version;
            private String merchantNum;
            private String tradeName;
            /**
             * Stored and returned exactly as given; nothing in this class computes or checks it.
             */
            private String merchantSign;
            private String tradeDescription;
            private String currency;
            private String successCallbackUrl;
            /**
             * Also a plain String; this class does no date parsing and no format check.
             */
            private String tradeTime;
            private String notifyUrl;
            private String tradeNum;
            private String url;
            /**
             * Kept as text rather than a number, so any arithmetic needs the caller to parse it
             * and to handle a null or malformed value.
             */
            private String tradeAmount;
            private String failCallbackUrl;
            /**
             * Declared last, yet toString places it between successCallbackUrl and tradeAmount
             * because that output is in alphabetical order.
             */
            private String token;

            public String getMerchantRemark() {
                return merchantRemark;
            }

            public String getVersion() {
                return version;
            }

            public String getMerchantNum() {
                return merchantNum;
            }

            public String getTradeName() {
                return tradeName;
            }

            public String getMerchantSign() {
                return merchantSign;
            }

            public String getTradeDescription() {
                return tradeDescription;
            }

            public String getCurrency() {
                return currency;
            }

            public String getSuccessCallbackUrl() {
                return successCallbackUrl;
            }

            public String getTradeTime() {
                return tradeTime;
            }

            public String getNotifyUrl() {
                return notifyUrl;
            }

            public String getTradeNum() {
                return tradeNum;
            }

            public String getUrl() {
                return url;
            }

            public String getTradeAmount() {
                return tradeAmount;
            }

            public String getFailCallbackUrl() {
                return failCallbackUrl;
            }

            public String getToken() {
                return token;
            }

            public void setMerchantRemark(String merchantRemark) {
                this.merchantRemark = merchantRemark;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public void setMerchantNum(String merchantNum) {
                this.merchantNum = merchantNum;
            }

            public void setTradeName(String tradeName) {
                this.tradeName = tradeName;
            }

            public void setMerchantSign(String merchantSign) {
                this.merchantSign = merchantSign;
            }

            public void setTradeDescription(String tradeDescription) {
                this.tradeDescription = tradeDescription;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setSuccessCallbackUrl(String successCallbackUrl) {
                this.successCallbackUrl = successCallbackUrl;
            }

            public void setTradeTime(String tradeTime) {
                this.tradeTime = tradeTime;
            }

            public void setNotifyUrl(String notifyUrl) {
                this.notifyUrl = notifyUrl;
            }

            public void setTradeNum(String tradeNum) {
                this.tradeNum = tradeNum;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setTradeAmount(String tradeAmount) {
                this.tradeAmount = tradeAmount;
            }

            public void setFailCallbackUrl(String failCallbackUrl) {
                this.failCallbackUrl = failCallbackUrl;
            }

            public void setToken(String token) {
                this.token = token;
            }

            @Override
            public String toString() {
                final StringBuilder sb = new StringBuilder("PayParameterBean{");
                // Fields print in alphabetical order, not in declaration order; adding a field
                // needs its own append line here, or it will be missing from the output.
                sb.append("currency='").append(currency).append('\'');
                sb.append(", failCallbackUrl='").append(failCallbackUrl).append('\'');
                sb.append(", merchantNum='").append(merchantNum).append('\'');
                sb.append(", merchantRemark='").append(merchantRemark).append('\'');
                sb.append(", merchantSign='").append(merchantSign).append('\'');
                sb.append(", notifyUrl='").append(notifyUrl).append('\'');
                sb.append(", successCallbackUrl='").append(successCallbackUrl).append('\'');
                sb.append(", token='").append(token).append('\'');
                sb.append(", tradeAmount='").append(tradeAmount).append('\'');
                sb.append(", tradeDescription='").append(tradeDescription).append('\'');
                sb.append(", tradeName='").append(tradeName).append('\'');
                sb.append(", tradeNum='").append(tradeNum).append('\'');
                sb.append(", tradeTime='").append(tradeTime).append('\'');
                sb.append(", url='").append(url).append('\'');
                sb.append(", version='").append(version).append('\'');
                sb.append('}');
                // A null String field prints as 'null' inside quotes, the same as a field holding
                // that literal text.
                return sb.toString();
            }
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("PaymentInfoBean{");
            // The price prints last even though it is declared first; the order affects only the
            // text.
            sb.append("orderId='").append(orderId).append('\'');
            sb.append(", payStatus='").append(payStatus).append('\'');
            // Hands off to the nested bean's toString; a null bean prints as null without braces.
            sb.append(", payParameter=").append(payParameter);
            sb.append(", realPaymentPrice=").append(realPaymentPrice);
            sb.append('}');
            return sb.toString();
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PayDataJD{");
        // The nested info prints first, before the flat outer strings.
        sb.append("paymentInfo=").append(paymentInfo);
        sb.append(", slideUrl='").append(slideUrl).append('\'');
        sb.append(", phone='").append(phone).append('\'');
        sb.append(", smsToken='").append(smsToken).append('\'');
        sb.append(", easy_payment_link='").append(easy_payment_link).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
