/*
 * Request for signing in by phone number, carrying the password, SMS code, picture captcha and its
 * id, and ids of an external account. Setters fill the fields, the password is stored encrypted,
 * and verifyDevice defaults to 1.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.Captcha;
import com.tencent.movieticket.business.login.RegUtils;
import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class PhoneLoginRequest extends BaseCacheRequest implements UnProguardable {

    /**
     * Starts as an empty string rather than null, as password does.
     */
    private String mobileNo = "";

    private String password = "";

    //验证码
    public String code;

    //验证码ID，发送验证码后返回
    private String captchaId;

    //验证码内容（验证码图片的验证码）
    private String captcha;

    //其他id
    private String otherId;

    public String getMobileNo() {
        return mobileNo;
    }

    public String getPassword() {
        return password;
    }

    // 是否要强制验证设备
    private int verifyDevice = 1;

    public void setCaptcha(String mCaptcha) {
        captcha = mCaptcha;
    }

    /**
     * A null captcha leaves the previous captchaId in place.
     */
    public void setCaptchaId(Captcha pCaptcha) {
        if (pCaptcha != null) {
            captchaId = pCaptcha.captchaId;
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
     * Encrypts with RegUtils before storing, so getPassword returns the encrypted form, never the
     * value passed in.
     */
    public void setPassword(String mPassword) {
        this.password = RegUtils.encryptPassword(mPassword);
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
