/*
 * Holds an order id, a status string and a nested PayParameterBean with two string fields, all
 * through plain getters and setters that store and return values unchanged without any checks.
 * toString prints the outer fields and then hands off to the nested bean's toString, so one call
 * gives a single line covering both levels.
 */
package com.tencent.movieticket.pay.model;

import com.pribero.sdklite.share.build.UnProguardable;

public class PayDataApple implements UnProguardable {

    private String orderId;
    private String payStatus;
    /**
     * Null until setPayParameter is called; toString then prints the bare word null here rather
     * than a braced bean.
     */
    private PayParameterBean payParameter;

    public String getOrderId() {
        return orderId;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public PayParameterBean getPayParameter() {
        return payParameter;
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

    public static class PayParameterBean implements UnProguardable{

        private String tn;
        private String mode;

        public String getTn() {
            return tn;
        }

        public String getMode() {
            return mode;
        }

        public void setTn(String tn) {
            this.tn = tn;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, so a null tn prints as 'null' and cannot
            // be told apart from a field holding the literal text null.
            final StringBuilder sb = new StringBuilder("PayParameterBean{");
            sb.append("tn='").append(tn).append('\'');
            sb.append(", mode='").append(mode).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PayDataApple{");
        sb.append("orderId='").append(orderId).append('\'');
        sb.append(", payStatus='").append(payStatus).append('\'');
        sb.append(", payParameter=").append(payParameter);
        sb.append('}');
        return sb.toString();
    }
}
