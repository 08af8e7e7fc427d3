/*
 * Phone login request holding mobile number, password, verification code, third-party ids and
 * captcha. The password is kept only as its MD5 hash, so getPassword returns the hash, not what
 * was typed. Mobile number and password start empty, and verifyDevice stays 1 because nothing here
 * changes it.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.tencent.movieticket.business.data.Captcha;
import com.tencent.movieticket.utils.RegUtils;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 手机登录
 */
public class PhoneLoginRequest extends BaseCacheRequest implements UnProguardable {

    public String code; // 验证码

    private String mobileNo = "";
    private String otherId; // 第三方ID
    private String password = "";
    private int verifyDevice = 1;
    private String captchaId;
    private String captcha;


    public String getMobileNo() {
        return mobileNo;
    }

    public String getPassword() {
        return password;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    /**
     * A null Captcha leaves any earlier captcha id in place.
     */
    public void setCaptchaId(Captcha captchaId) {
        if (captchaId != null) {
            this.captchaId = captchaId.captchaId;
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    /**
     * Each call hashes its input, so passing an already hashed value hashes it again.
     */
    public void setPassword(String password) {
        this.password = RegUtils.md5(password);
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
