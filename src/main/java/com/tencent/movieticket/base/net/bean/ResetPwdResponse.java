/*
 * Response for a password reset; it adds no fields.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class ResetPwdResponse extends BaseHttpResponse {

    public ResetPwdResponse() {

    }
}
