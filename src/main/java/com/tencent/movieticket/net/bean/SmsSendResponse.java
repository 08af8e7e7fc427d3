/*
 * Declares an SMS-send response that adds nothing to its base class.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class SmsSendResponse extends BaseHttpResponse {
}
