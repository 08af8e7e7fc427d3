/*
 * Holds an order id, an easy_payment_link and the same HTTP submission fields found in the
 * parameter bean of PayDataGeWara, but flat at one level instead of nested. Setters store values
 * without checks, and toString is not overridden, so printing it shows only the default identity
 * text.
 */
package com.tencent.movieticket.pay.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

public class VipCardGeWara implements UnProguardable {

    private String orderId;
    /**
     * Null until set; nothing here checks its format.
     */
    private String payurl;
    private String paramNames;
    private String httpEncoding;
    private String httpMethod;
    private String easy_payment_link;
    /**
     * Elements are typed Object; getSubmitParams returns this same list reference, so edits made
     * through it change this bean.
     */
    private List<Object> submitParams;

    public String getEasy_payment_link() {
        return easy_payment_link;
    }

    public String getHttpEncoding() {
        return httpEncoding;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getParamNames() {
        return paramNames;
    }

    public String getPayurl() {
        return payurl;
    }

    public List<Object> getSubmitParams() {
        return submitParams;
    }

    public void setEasy_payment_link(String easy_payment_link) {
        this.easy_payment_link = easy_payment_link;
    }

    public void setHttpEncoding(String httpEncoding) {
        this.httpEncoding = httpEncoding;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setParamNames(String paramNames) {
        this.paramNames = paramNames;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }

    public void setSubmitParams(List<Object> submitParams) {
        this.submitParams = submitParams;
    }
}
