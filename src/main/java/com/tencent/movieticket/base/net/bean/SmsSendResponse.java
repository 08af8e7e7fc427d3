/*
 * A send-code response that adds nothing to the base response.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class SmsSendResponse extends BaseHttpResponse {

}
