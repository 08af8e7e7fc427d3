/*
 * Sends an announcement request and turns the raw reply into an AnnounceResponse. The result goes
 * to the listener through the handler from getUIHandler, so callers receive it on that thread;
 * onSaveAsyn does nothing.
 */
package com.tencent.movieticket.announce;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class AnnounceRequest extends YPRequest {

	public AnnounceRequest(AnnounceParam announceParam, IRequestListener listener) {
		super(announceParam, listener);
	}

	public void onSaveAsyn(BaseResponse response) {

	}

	@Override
	public void parserJSON(BaseResponse response) {
		final AnnounceResponse announceResponse = AnnounceResponse.from(response);
		getUIHandler().post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onResult(announceResponse);
				}
			}
		});
	}
}
