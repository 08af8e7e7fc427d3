/*
 * Response adding nothing to BaseHttpResponse, so only the base fields apply.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class WantSeeResponse extends BaseHttpResponse {
}
