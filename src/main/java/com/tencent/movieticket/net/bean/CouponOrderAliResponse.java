/*
 * Coupon-order payment response whose result is read from apicode, not from the base class.
 * "10000" means success and "10021" means an invalid token.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

public class CouponOrderAliResponse extends BaseHttpResponse {

    public static final transient String RESPONSE_SUCCESS = "10000";
    public static final transient String TOKEN_INVALID = "10021";

    public PayUrlAli data;

    public String apicode;

    @Override
    public boolean isSucceed() {
        return RESPONSE_SUCCESS.equals(apicode);
    }

    @Override
    public String getMsg() {
        // Prefers the message inside data and falls back to the base message only when data is
        // absent. If data is present but its msg is null, the result is null.
        return data != null ? data.msg : super.getMsg();
    }

    @Override
    public boolean isTokenInvalid() {
        return TOKEN_INVALID.equals(apicode);
    }

    public static class PayUrlAli implements UnProguardable {
        public String token;
        public String orderid;
        public String payNo;
        public String msg;
        public String alipay;

    }
}
