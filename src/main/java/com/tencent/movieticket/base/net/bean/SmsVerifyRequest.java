/*
 * Carries the phone number and the entered code for the server to check, and exposes getters for
 * identity fields held in the base request.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * des:验证验证码
 */
public class SmsVerifyRequest extends BaseCacheRequest implements UnProguardable {

    /**
     * Both default to empty strings, so an unset number or code is sent as empty rather than null.
     */
    public String phone_number = "";
    public String code = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getFrom() {
        return from;
    }

    public String getSign() {
        return sign;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phone_number = phoneNumber;
    }

}
