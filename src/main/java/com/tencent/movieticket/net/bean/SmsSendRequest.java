/*
 * Builds the request that sends an SMS code to a phone number, with optional captcha and
 * slide-check values set directly on the public fields.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

public class SmsSendRequest extends BaseCacheRequest implements UnProguardable {

    /**
     * Defaults to an empty string rather than null, so the number is never null unless a caller
     * sets it so.
     */
    public String phone_number = "";
    public String captchaId;
    public String slideId;
    public String slideCredential;
    public String captcha;

    public SmsSendRequest() {
    }

    /**
     * Copies the user's ids into inherited fields; a null user leaves them untouched.
     */
    public SmsSendRequest(WYUserInfo userInfo) {
        if (userInfo != null) {
            unionId = userInfo.getUnionId();
            openId = userInfo.getOpenId();
            uid = userInfo.getUID();
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        phone_number = phoneNumber;
    }

    /**
     * Exposes the inherited sign field.
     */
    public String getSign() {
        return sign;
    }
}
