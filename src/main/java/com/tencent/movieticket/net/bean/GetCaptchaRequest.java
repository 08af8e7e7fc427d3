/*
 * Captcha request built only through two factory methods. The SMS variant sets action to "sms"
 * with no mobile, and the login variant sets action to "login" plus the given mobile. Private
 * constructors stop callers from mixing the two.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class GetCaptchaRequest extends BaseCacheRequest implements UnProguardable {
    private static final String SMS = "sms";
    private static final String LOGIN = "login";
    private String mobile;
    private String action;

    private GetCaptchaRequest() {
        this.action = SMS;
    }

    private GetCaptchaRequest(String mobile) {
        this.action = LOGIN;
        this.mobile = mobile;
    }

    public static GetCaptchaRequest createSMSRequest() {
        return new GetCaptchaRequest();
    }

    public static GetCaptchaRequest createLoginRequest(String mobile) {
        return new GetCaptchaRequest(mobile);
    }
}
