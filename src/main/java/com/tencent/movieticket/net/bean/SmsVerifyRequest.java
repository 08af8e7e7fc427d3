/*
 * Builds the request that checks an SMS code for a phone number, with accessors for the code, the
 * number and the inherited sign, from and openId fields.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class SmsVerifyRequest extends BaseCacheRequest implements UnProguardable {

    /**
     * Both fields start as empty strings, not null.
     */
    public String phone_number = "";
    public String code = "";

    public void setPhoneNumber(String phoneNumber) {
        phone_number = phoneNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getSign() {
        return sign;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Writes the inherited openId field, replacing any value already there.
     */
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
