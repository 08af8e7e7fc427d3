/*
 * Response whose data is a single string from the reply.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class IncrMovieCampResponse extends BaseHttpResponse {
    public String data;
}
