/*
 * Models a response whose data part holds one captcha URL string.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class SlideVerifyResponse extends BaseHttpResponse {
    public class SlideVerifyData{
        public String captchaUrl;
    }
    public SlideVerifyData data;
}
