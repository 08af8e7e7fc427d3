/*
 * Checks that a verify response belongs to the number the caller expects. The data holds a number,
 * a timestamp t and a sign; getPhoneNumber rebuilds a sign from t and the number with the default
 * signer, and isSucceed needs that checked number to equal the caller's.
 */
package com.tencent.movieticket.net.bean;

import android.text.TextUtils;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.net.WYSignConstructor;

import java.util.HashMap;

public class SmsVerifyResponse extends BaseHttpResponse {
    public SmsVerifyData data;

    /**
     * Returns false when data is missing, when the signs do not match, or when the numbers differ.
     */
    public boolean isSucceed(String phoneNumber) {
        return isResponsePhoneNumberSame(phoneNumber);
    }

    private boolean isResponsePhoneNumberSame(String phoneNumber){
        boolean result = false;

        if (data != null) {
            String num = data.getPhoneNumber();
            // A null from a failed sign check counts as empty, so the result stays false.
            if (!TextUtils.isEmpty(num) && num.equals(phoneNumber)) {
                result = true;
            }
        }

        return result;
    }

    public static class SmsVerifyData {
        private String phone_number;
        private String sign;
        private long t;

        /**
         * Returns the number only when the received sign is non-empty and equals the rebuilt one;
         * otherwise it returns null.
         */
        public String getPhoneNumber() {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("t", t);
            param.put("phone_number", phone_number);
            String fullSign = WYSignConstructor.getDefaultSigner().getSignStr(param);
            if (!TextUtils.isEmpty(sign) && sign.equals(fullSign))
                return phone_number;
            else
                return null;
        }
    }
}
