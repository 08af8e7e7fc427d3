/*
 * Carries seven string values, including an order id, a nonce, a token id and a signature, with a
 * getter and setter for each and no logic of its own. Nothing here generates the nonce or checks
 * the signature.
 */
package com.tencent.movieticket.pay.model;

import com.pribero.sdklite.share.build.UnProguardable;

public class VipCardQQ implements UnProguardable {

    private String appId;

    private String bargainorId;

    private String nonce;

    private String orderId;

    private String pubAcc;

    /**
     * Stored exactly as set; no code in this class ties it to the other fields.
     */
    private String sig;

    private String tokenId;

    public String getAppId() {
        return appId;
    }

    public String getBargainorId() {
        return bargainorId;
    }

    public String getNonce() {
        return nonce;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPubAcc() {
        return pubAcc;
    }

    public String getSig() {
        return sig;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBargainorId(String bargainorId) {
        this.bargainorId = bargainorId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPubAcc(String pubAcc) {
        this.pubAcc = pubAcc;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

}
