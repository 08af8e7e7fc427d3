/*
 * data is the server's boolean result; false when absent.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

/**
 * 移除新手引导
 *
 */
public class RemoveMovieGuideResponse extends BaseHttpResponse {

    public boolean data;

}
