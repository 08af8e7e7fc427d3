/*
 * Parses a raw trace result into a ViewTraceResponse and posts its delivery to the listener
 * through the UI handler.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseParam;
import com.pribero.sdk.transport.BaseResponse;

public class ViewTraceRequest extends YPRequest {

	public ViewTraceRequest(BaseParam param, IRequestListener l) {
		super(param, l);
	}

	@Override
	public void parserJSON(BaseResponse result) {
		// With no listener, parsing is skipped entirely. ViewTraceResponse.parse returns null for
		// a null result, so the listener can receive null.
		if (listener != null) {
			final ViewTraceResponse response = ViewTraceResponse.parse(result);
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					// The listener is checked again because it may be cleared between posting and
					// running.
					if (listener != null) {
						listener.onResult(response);
					}
				}
			});

		}
	}

	/**
	 * This response is not persisted.
	 */
	public void onSaveAsyn(BaseResponse response) {
		// do nothing
	}

}
