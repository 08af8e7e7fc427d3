/*
 * Builds a payment query after the login pairs: phone, a fixed app name and an optional cash
 * coupon key, then a tail chosen by payType.
 */
package com.tencent.movieticket.data.cgi;

import android.text.TextUtils;

import java.net.URLEncoder;

public class RequestPayCoupon extends BaseRequest {
    private String cdKey = null;
    private String item = null;
    private String phone = null;
    private int payType = 0;

    public RequestPayCoupon(int payType2, String uin, String lskey, String item2, String phone2, String cdKey2) {
        super(uin, lskey);
        this.payType = payType2;
        this.item = item2;
        this.phone = phone2;
        this.cdKey = cdKey2;
    }

    /**
     * Lets callers branch on the same payType that selects the query tail in buildPayQuery.
     */
    public int getPayType() {
        return this.payType;
    }

    public String buildPayQuery() {
        String str = "";
        try {
            StringBuilder sb = buildLoginParams();
            // An empty or null cdKey is sent as an empty value, but a null phone makes encode
            // throw and the whole method return "".
            sb.append("&").append(URLEncoder.encode("phone")).append("=").append(URLEncoder.encode(this.phone)).append("&").append(URLEncoder.encode("app_name")).append("=").append(URLEncoder.encode("dy_android")).append("&").append(URLEncoder.encode("sCashCouponCDKey")).append("=").append(URLEncoder.encode(TextUtils.isEmpty(this.cdKey) ? "" : this.cdKey));
            // payType 0 and 2 share the same signed shape, app_sign from buildLsedSign plus item,
            // and differ only in inter_type. payType 1 sends pay_item and platform=android without
            // a signature. Any other payType ends the query after the coupon key.
            if (this.payType == 0) {
                sb.append("&").append(URLEncoder.encode("app_sign")).append("=").append(buildLsedSign()).append("&").append(URLEncoder.encode("item")).append("=").append(URLEncoder.encode(this.item)).append("&").append(URLEncoder.encode("stat_subsrc")).append("=").append(URLEncoder.encode("30070000")).append("&").append(URLEncoder.encode("inter_type")).append("=").append(URLEncoder.encode("tenpay_wap"));
            } else if (1 == this.payType) {
                sb.append("&").append(URLEncoder.encode("stat_subsrc")).append("=").append(URLEncoder.encode("30070000")).append("&").append(URLEncoder.encode("pay_item")).append("=").append(URLEncoder.encode(this.item)).append("&").append(URLEncoder.encode("platform")).append("=").append(URLEncoder.encode("android"));
            } else if (2 == this.payType) {
                sb.append("&").append(URLEncoder.encode("app_sign")).append("=").append(buildLsedSign()).append("&").append(URLEncoder.encode("item")).append("=").append(URLEncoder.encode(this.item)).append("&").append(URLEncoder.encode("stat_subsrc")).append("=").append(URLEncoder.encode("30070000")).append("&").append(URLEncoder.encode("inter_type")).append("=").append(URLEncoder.encode("wx_pay_v2"));
            }
            str = sb.toString();
        } catch (Exception e) {
        }
        return str;
    }
}
