/*
 * Request carrying a stream id and a fixed sp_id of "9", both set by the only constructor.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;

public class LiveShareInfoRequest extends BaseCacheRequest {
	private String streamId;
	private String sp_id;

	public LiveShareInfoRequest(String streamId) {
		super();
		this.streamId = streamId;
		sp_id = "9";
	}
}
