/*
 * Carries what the server needs to send an SMS code: the phone number, plus captcha or slide-check
 * ids when a check is required. When a login object is given, it also copies the user's identity.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

/**
 * des:获取验证码
 */
public class SmsSendRequest extends BaseCacheRequest implements UnProguardable {

    public String phone_number = "";
    public String captchaId;//验证码id
    public String captcha;//验证码
    public String slideId;//滑动验证id
    public String slideCredential;//id凭证

    /**
     * A null user info leaves unionId, openId and uid as the base request sets them.
     */
    public SmsSendRequest(WYUserInfo wyUserInfo) {
        if (wyUserInfo != null) {
            this.unionId = wyUserInfo.getUnionId();
            this.openId = wyUserInfo.getOpenId();
            this.uid = wyUserInfo.getUID();
        }
    }

    public SmsSendRequest() {
    }

    public String getSign() {
        return sign;
    }


    public void setPhoneNumber(String phoneNumber) {
        this.phone_number = phoneNumber;
    }
}
