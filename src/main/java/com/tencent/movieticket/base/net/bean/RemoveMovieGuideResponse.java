/*
 * Response whose data is a single boolean result.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class RemoveMovieGuideResponse extends BaseHttpResponse {
    public boolean data;
}
