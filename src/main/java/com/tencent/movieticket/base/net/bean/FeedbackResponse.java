package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

/**
 * 消息反馈API
 */
public class FeedbackResponse extends BaseHttpResponse{
}
