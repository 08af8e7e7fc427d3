/*
 * Runs a cinema filter request and passes the parsed CinemaFilterResponse to the listener on the
 * UI thread.
 */
package com.tencent.movieticket.cinema.net;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseParam;
import com.pribero.sdk.transport.BaseResponse;

public class CinemaFilterRequest extends YPRequest {

	public CinemaFilterRequest(BaseParam param, IRequestListener listener) {
		super(param, listener);
	}

	public void onSaveAsyn(final BaseResponse response) {

	}

	@Override
	public void parserJSON(BaseResponse response) {
		// Parsing finishes before the post, so the UI thread gets a finished object. The listener
		// is read when the runnable runs, not when it is posted.
		final CinemaFilterResponse res = CinemaFilterResponse.parse(response);
		getUIHandler().post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onResult(res);
				}
			}
		});
	}

}
