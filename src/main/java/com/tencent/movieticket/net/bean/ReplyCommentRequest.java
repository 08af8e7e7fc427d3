package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 回复影评 (comment/add-reply). Registered in ApiConfiguration with ReplyCommentResponse; its parameters come from BaseCacheRequest.
 */
public class ReplyCommentRequest extends BaseCacheRequest implements UnProguardable {

}
