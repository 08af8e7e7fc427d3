package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

/**
 * 用户反馈
 */
public class FeedbackResponse extends BaseHttpResponse {

}
