/*
 * Holds the result of a code check and accepts it only when the returned phone number passes a
 * signature check and equals the number that was sent. isSucceed(phoneNumber) hands off to
 * isResponsePhoneNumberSame, which reads the number through SmsVerifyData.getPhoneNumber.
 */
package com.tencent.movieticket.base.net.bean;

import android.text.TextUtils;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.base.net.WYSignConstructor;

import java.util.HashMap;

/**
 * des:验证验证码
 */
public class SmsVerifyResponse extends BaseHttpResponse {

    public SmsVerifyData data;

    /**
     * @param phoneNumber 通过电话号码判断接口数据是否有效
     * @return 接口数据是否有效
     */
    public boolean isSucceed(String phoneNumber) {
        return isResponsePhoneNumberSame(phoneNumber);
    }

    /**
     * @param phoneNumber http请求的电话号码
     * @return 通过电话是否相同判断接口数据是否有效
     */
    private boolean isResponsePhoneNumberSame(String phoneNumber) {
        if ((data != null)) {
            String mPhoneNumber = data.getPhoneNumber();
            // Missing data, a failed signature or a different number all give false, and an empty
            // returned number never matches.
            if (!TextUtils.isEmpty(mPhoneNumber) && mPhoneNumber.equals(phoneNumber))
                return true;
        }
        return false;
    }

    public static class SmsVerifyData{
        private String phone_number;
        private long t;
        private String sign;

        public String getPhoneNumber() {
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("t",t);
            map.put("phone_number",phone_number);
            // Rebuilds the signature from t and phone_number with the default signer; the number
            // is returned only when the received sign is non-empty and equal, otherwise null.
            String stringSign = WYSignConstructor.getDefaultSigner().getSignStr(map);
            if (!TextUtils.isEmpty(sign) && TextUtils.equals(sign, stringSign)) {
                return phone_number;
            }
            return null;
        }
    }
}
