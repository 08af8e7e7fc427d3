/*
 * Coupon-order payment response that also implements IWXPayReq, so the payment parameters parsed
 * into data can go straight to code that expects that interface. Success and token expiry are read
 * from apicode ("10000" and "10021"). The message comes from data when data is present. Every
 * interface getter returns null when data or its field is missing.
 */
package com.tencent.movieticket.net.bean;

import com.google.gson.annotations.SerializedName;
import com.tencent.movieticket.business.pay.IWXPayReq;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

public class CouponOrderWXPayResponse extends BaseHttpResponse implements IWXPayReq {

    public static final transient String RESPONSE_SUCCESS = "10000";
    public static final transient String TOKEN_INVALID = "10021";

    public PayUrlWX data;

    public String apicode;

    @Override
    public boolean isSucceed() {
        return RESPONSE_SUCCESS.equals(apicode);
    }

    @Override
    public String getMsg() {
        // When data is null, the base message is used.
        return data != null ? data.msg : super.getMsg();
    }

    @Override
    public boolean isTokenInvalid() {
        return TOKEN_INVALID.equals(apicode);
    }

    public static class PayUrlWX implements UnProguardable {
        public String token;
        public String orderid;
        public String payNo;
        public String noncestr;
        public String appid;
        /**
         * The JSON key is the Java keyword "package", so this annotation makes Gson map it onto
         * packageValue.
         */
        @SerializedName("package")
        public String packageValue;
        public String partnerid;
        public String prepayid;
        public String timestamp;
        public String sign;
        public String msg;
    }

    @Override
    public String getAppId() {
        // Returns null when data is absent, and otherwise the parsed field, which may itself be
        // null. The getters below follow the same pattern.
        return data != null && data.appid != null ? data.appid : null;
    }

    @Override
    public String getNoncestr() {
        return data != null && data.noncestr != null ? data.noncestr : null;
    }

    @Override
    public String getPackageValue() {
        return data != null && data.packageValue != null ? data.packageValue : null;
    }

    @Override
    public String getPartnerid() {
        return data != null && data.partnerid != null ? data.partnerid : null;
    }

    @Override
    public String getPrepayid() {
        return data != null && data.prepayid != null ? data.prepayid : null;
    }

    @Override
    public String getSign() {
        return data != null && data.sign != null ? data.sign : null;
    }

    @Override
    public String getTimestamp() {
        return data != null && data.timestamp != null ? data.timestamp : null;
    }

}
