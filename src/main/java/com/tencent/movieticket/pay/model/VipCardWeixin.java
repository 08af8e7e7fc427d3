/*
 * Plain holder of WeChat pay fields, read only through getters. Every field is a string that stays
 * null when the JSON lacks its key.
 */
package com.tencent.movieticket.pay.model;

import com.google.gson.annotations.SerializedName;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * WeChat payment parameters of a vip card order, filled from JSON by Gson like VipCardQQ.
 */
public class VipCardWeixin implements UnProguardable {

    private String appid;

    private String noncestr;

    private String orderId;

    /**
     * The JSON key "package" is a Java keyword, so the field takes another name and the annotation
     * maps it back.
     */
    @SerializedName("package")
    private String packageX;

    private String partnerid;

    private String prepayid;

    private String sign;

    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
