/*
 * Holds two strings, alipay and orderId, set and read through plain accessors without checks;
 * toString is not overridden, so printing shows only the default identity text.
 */
package com.tencent.movieticket.pay.model;

import com.pribero.sdklite.share.build.UnProguardable;

public class VipCardAlipay implements UnProguardable {

    private String alipay;
    private String orderId;

    public String getAlipay() {
        return alipay;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
