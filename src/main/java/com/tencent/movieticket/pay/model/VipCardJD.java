/*
 * Holds sixteen string values, such as order and trade numbers, an amount, a time, merchant
 * fields, a signature, and success, failure and notify URLs. The class only stores and returns
 * them: it does no parsing, checking or signing and has no Parcel support. Every setter assigns
 * its argument as given, null included.
 */
package com.tencent.movieticket.pay.model;

import com.pribero.sdklite.share.build.UnProguardable;

public class VipCardJD implements UnProguardable {

    private String orderId;

    private String currency;

    /**
     * Its accessors keep the underscore, getEasy_payment_link and setEasy_payment_link, so
     * renaming the field also changes the public method names.
     */
    private String easy_payment_link;

    private String failCallbackUrl;

    private String merchantNum;

    private String merchantRemark;

    /**
     * Stored as received; this class never computes or checks it.
     */
    private String merchantSign;

    private String notifyUrl;

    private String successCallbackUrl;

    /**
     * A string, not a number, so callers that need arithmetic must parse it; no format is enforced
     * here.
     */
    private String tradeAmount;

    private String tradeDescription;

    private String tradeName;

    private String tradeNum;

    /**
     * Also a plain string, with no date parsing or format check.
     */
    private String tradeTime;

    /**
     * Set and read like the other fields; nothing here relates it to the three callback URLs.
     */
    private String url;

    private String version;

    public String getCurrency() {
        return currency;
    }

    public String getEasy_payment_link() {
        return easy_payment_link;
    }

    public String getFailCallbackUrl() {
        return failCallbackUrl;
    }

    public String getMerchantNum() {
        return merchantNum;
    }

    public String getMerchantRemark() {
        return merchantRemark;
    }

    public String getMerchantSign() {
        return merchantSign;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSuccessCallbackUrl() {
        return successCallbackUrl;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public String getTradeDescription() {
        return tradeDescription;
    }

    public String getTradeName() {
        return tradeName;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEasy_payment_link(String easy_payment_link) {
        this.easy_payment_link = easy_payment_link;
    }

    public void setFailCallbackUrl(String failCallbackUrl) {
        this.failCallbackUrl = failCallbackUrl;
    }

    public void setMerchantNum(String merchantNum) {
        this.merchantNum = merchantNum;
    }

    public void setMerchantRemark(String merchantRemark) {
        this.merchantRemark = merchantRemark;
    }

    public void setMerchantSign(String merchantSign) {
        this.merchantSign = merchantSign;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSuccessCallbackUrl(String successCallbackUrl) {
        this.successCallbackUrl = successCallbackUrl;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public void setTradeDescription(String tradeDescription) {
        this.tradeDescription = tradeDescription;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
