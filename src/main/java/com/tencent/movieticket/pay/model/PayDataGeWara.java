/*
 * Models a two-level payment record: an outer holder with four strings and a PaymentInfoBean,
 * which carries an order id, a status, an int price and a PayParameterBean describing an HTTP
 * submission (method, target, encoding, parameter names and a list of values). Every class is a
 * mutable bean whose setters overwrite fields without checks, so any field may be null, and the
 * price 0, until it is set. toString works from outer to inner, with each level appending its
 * child's own toString, so printing the outer object prints the whole tree.
 */
package com.tencent.movieticket.pay.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class PayDataGeWara implements UnProguardable {

    /**
     * Null until setPaymentInfo is called; a chained read such as
     * getPaymentInfo().getPayParameter() throws a NullPointerException while this is unset.
     */
    private PaymentInfoBean paymentInfo;
    private String slideUrl;
    private String phone;
    private String smsToken;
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

        private String orderId;
        private String payStatus;
        private PayParameterBean payParameter;
        /**
         * Primitive int, so an unset price reads as 0 and cannot be told apart from a real zero;
         * this code states no unit for it.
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
         * A separate type from the PayParameterBean classes nested in the other payment models,
         * even though it has the same simple name; outside this file, refer to it through
         * PayDataGeWara.PaymentInfoBean.
         */
        public static class PayParameterBean implements UnProguardable {

            private String payNo;
            private String httpMethod;
            private String payurl;
            private String httpEncoding;
            private String paramNames;
            /**
             * Elements are typed Object, so readers must inspect or cast each entry; the getter
             * returns this same list reference, so changes made through it show up here.
             */
            private List<Object> submitParams;

            public String getPayNo() {
                return payNo;
            }

            public String getHttpMethod() {
                return httpMethod;
            }

            public String getPayurl() {
                return payurl;
            }

            public String getHttpEncoding() {
                return httpEncoding;
            }

            public String getParamNames() {
                return paramNames;
            }

            public List<Object> getSubmitParams() {
                return submitParams;
            }

            public void setPayNo(String payNo) {
                this.payNo = payNo;
            }

            public void setHttpMethod(String httpMethod) {
                this.httpMethod = httpMethod;
            }

            public void setPayurl(String payurl) {
                this.payurl = payurl;
            }

            public void setHttpEncoding(String httpEncoding) {
                this.httpEncoding = httpEncoding;
            }

            public void setParamNames(String paramNames) {
                this.paramNames = paramNames;
            }

            public void setSubmitParams(List<Object> submitParams) {
                this.submitParams = submitParams;
            }

            @Override
            public String toString() {
                // The prefix is the same one the other PayParameterBean classes use, so log output
                // alone does not show which payment model produced it.
                final StringBuilder sb = new StringBuilder("PayParameterBean{");
                sb.append("payNo='").append(payNo).append('\'');
                sb.append(", httpMethod='").append(httpMethod).append('\'');
                sb.append(", payurl='").append(payurl).append('\'');
                sb.append(", httpEncoding='").append(httpEncoding).append('\'');
                sb.append(", paramNames='").append(paramNames).append('\'');
                // Appended without quotes, using the list's own toString; a null list prints as
                // null.
                sb.append(", submitParams=").append(submitParams);
                sb.append('}');
                return sb.toString();
            }
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("PaymentInfoBean{");
            sb.append("orderId='").append(orderId).append('\'');
            sb.append(", payStatus='").append(payStatus).append('\'');
            sb.append(", payParameter=").append(payParameter);
            sb.append(", realPaymentPrice=").append(realPaymentPrice);
            sb.append('}');
            return sb.toString();
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PayDataGeWara{");
        // The nested info block comes first, so its full text appears before the four flat
        // strings.
        sb.append("paymentInfo=").append(paymentInfo);
        sb.append(", slideUrl='").append(slideUrl).append('\'');
        sb.append(", phone='").append(phone).append('\'');
        sb.append(", smsToken='").append(smsToken).append('\'');
        sb.append(", easy_payment_link='").append(easy_payment_link).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
