/*
 * Request with no parameters beyond those of BaseCacheRequest.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;

public class MessageReadAllRequest extends BaseCacheRequest {
	public MessageReadAllRequest() {
		super();
	}
}
