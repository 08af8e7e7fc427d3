/*
 * Response whose data holds the captcha url for slide verification.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

/**
 * 滑动验证
 *
 */
public class SlideVerifyResponse extends BaseHttpResponse {

    public SlideVerifyData data;

    public class SlideVerifyData {
        public String captchaUrl;
    }
}
