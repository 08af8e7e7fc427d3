/*
 * Response for the password change; it adds nothing to the base response.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class ChangePwdResponse extends BaseHttpResponse {
}
