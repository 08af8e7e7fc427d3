/*
 * Request carrying an int type and page, stored as passed with no defaults.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;

public class MessageByTypeRequest extends BaseCacheRequest {
	public int page;
	public int type;
	public MessageByTypeRequest(int type,int page) {
		super();
		this.type = type;
		this.page = page;
	}
}
