/*
 * Carries one boolean from the server telling whether the pickup guide should still be sent.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class TakeMovieGuideResponse extends BaseHttpResponse {
    /**
     *  当前提醒状态：是否发送取影引导：true为发送，false为不再发送
     */
    public boolean data;


}
