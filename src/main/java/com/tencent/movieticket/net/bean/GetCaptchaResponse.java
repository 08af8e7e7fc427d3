/*
 * Response holding a Captcha, plus a null-safe validity check on it.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.Captcha;
import com.tencent.movieticket.net.BaseHttpResponse;

public class GetCaptchaResponse extends BaseHttpResponse {
    public Captcha data;

    /**
     * False when data is null; otherwise whatever Captcha.isValid reports.
     */
    public boolean needCaptcha() {
        return data != null && data.isValid();
    }
}
