/*
 * Payment response that also serves as the IWXPayReq for the WeChat payment call. Each getter
 * reads the matching value from data.paymentInfo.payParameter. A getter returns null only when
 * data itself is null; if data is set but paymentInfo or payParameter is null, the getter throws
 * NullPointerException. isDirOrderSuccess checks the whole chain instead.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.WXPayCertificate;
import com.tencent.movieticket.business.pay.IWXPayReq;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 调起微信支付的单 支付响应
 */
public class WXOrderPaymentResponse extends BaseHttpResponse implements IWXPayReq, UnProguardable {

    /**
     * This is the payStatus value that marks a successful payment.
     */
    private static final String SUCCESS = "1";

    public PayAll data;

    @Override
    public String getAppId() {
        return data != null ? data.paymentInfo.payParameter.getAppId() : null;
    }

    @Override
    public String getNoncestr() {
        return data != null ? data.paymentInfo.payParameter.noncestr : null;
    }

    @Override
    public String getPackageValue() {
        return data != null ? data.paymentInfo.payParameter.getPackageValue() : null;
    }

    @Override
    public String getPartnerid() {
        return data != null ? data.paymentInfo.payParameter.partnerid : null;
    }

    @Override
    public String getPrepayid() {
        return data != null ? data.paymentInfo.payParameter.prepayid : null;
    }

    @Override
    public String getSign() {
        return data != null ? data.paymentInfo.payParameter.sign : null;
    }

    @Override
    public String getTimestamp() {
        return data != null ? data.paymentInfo.payParameter.timestamp : null;
    }

    public boolean isDirOrderSuccess() {
        // data and paymentInfo are null-checked first, and calling equals on the constant makes a
        // null payStatus give false instead of throwing.
        if (data != null && data.paymentInfo != null && SUCCESS.equals(data.paymentInfo.payStatus)) {
            return true;
        }
        return false;
    }

    public static class PayAll implements UnProguardable {
        /**
         * This holds the WeChat payment details; the slide URL, SMS token and phone below arrive
         * beside it in the same payload.
         */
        public PaymentDetails paymentInfo;
//		slideUrl	String	滑动URL
//		smsToken	String	短信重发token
//		phone　String	手机号

        public String slideUrl;
        public String smsToken;
        public String phone;
    }

    public static class PaymentDetails implements UnProguardable {
        //		sign	微信支付签名
        //		prepayid	预支付id
        //		timestamp	UNIX时间戳
        //		partnerid	商户号
        //		noncestr	随机字符串
        //		appid	应用APPID
        public WXPayCertificate payParameter; // 微信支付凭证
        //		payStatus	String	支付状态 1表示成功
        public String payStatus;

        public String orderId;
    }
}
