/*
 * Wraps a data bean together with a msg string and a retCode string; the data bean holds an order
 * id and six further string fields. Getters and setters store and return values unchanged. Neither
 * class overrides toString, so printing one gives Object's default class name and hash code rather
 * than its field values.
 */
package com.tencent.movieticket.pay.model;

import com.pribero.sdklite.share.build.UnProguardable;

public class SnackPayQQ implements UnProguardable{

    /**
     * Null until setData is called; callers must check it before reading the nested fields.
     */
    private SnackPayQQInfoBean data;
    private String msg;
    /**
     * Kept as a String, so comparing it needs equals on text rather than a numeric test; this code
     * defines no success value.
     */
    private String retCode;

    public SnackPayQQInfoBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setData(SnackPayQQInfoBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public static class SnackPayQQInfoBean implements UnProguardable{

        private String appId;
        private String bargainorId;
        private String nonce;
        /**
         * The one field this bean has that the parameter bean in PayDataQQ lacks.
         */
        private String orderId;
        private String pubAcc;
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
}
