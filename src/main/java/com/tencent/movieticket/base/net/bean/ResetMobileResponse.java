/*
 * Response for changing the mobile number; it adds no fields.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class ResetMobileResponse extends BaseHttpResponse {

    public ResetMobileResponse() {

    }
}
