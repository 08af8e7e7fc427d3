/*
 * needCaptcha is false when data is absent and otherwise follows the Captcha's own isValid check.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.Captcha;

/**
 * 获取验证码
 */
public class GetCaptchaResponse extends BaseHttpResponse {
    public Captcha data;


    public boolean needCaptcha() {

        return data != null && data.isValid();
    }
}
