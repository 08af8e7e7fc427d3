package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 发表影评 (comment/save). Registered in ApiConfiguration with PublishCommentResponse; its parameters come from BaseCacheRequest.
 */
public class PublishCommentRequest extends BaseCacheRequest implements UnProguardable {

}
