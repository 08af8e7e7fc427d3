/*
 * Asks for a verification code; the constructors are private, so callers pick one of two
 * factories, and each factory fixes action to one of the two allowed values.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 获取验证码
 *  action 取值：sms, login
 * @see GetCaptchaResponse
 */
public class GetCaptchaRequest extends BaseCacheRequest implements UnProguardable {
    //***********参数
    private String mobile;
    private String action;

    private static final String SMS = "sms";
    private static final String LOGIN = "login";

    //请求LOGIN
    private GetCaptchaRequest(String mobile) {
        // Login codes are tied to a phone number, so only this path sets mobile.
        action = LOGIN;
        this.mobile = mobile;
    }
    //请求SMS
    private GetCaptchaRequest() {
        // mobile stays null on the SMS path.
        action = SMS;
    }
    /**
     * 请求登录验证码
     * @param mobile 手机号
     */
    public static GetCaptchaRequest createLoginRequest(String mobile) {

        return new GetCaptchaRequest(mobile);
    }
    /**
     * 请求Sms验证码
     */
    public static GetCaptchaRequest createSMSRequest() {

        return new GetCaptchaRequest();
    }

}
