/*
 * Response whose payload is a nested object holding a single verifyCode string.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class WandaVerifyCodeResponse extends BaseHttpResponse {

    public WandaVerifyCode data;

    public static class WandaVerifyCode {
        public String verifyCode;
    }
}
