/*
 * Response with no fields beyond those of BaseHttpResponse.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class ChangePwdResponse extends BaseHttpResponse {
}
