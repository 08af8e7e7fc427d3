/*
 * Runs a cinema list request, parses the body into a CinemaListResponse and hands it to the
 * listener on the UI thread.
 */
package com.tencent.movieticket.cinema.net;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseParam;
import com.pribero.sdk.transport.BaseResponse;

public class CinemaListRequest extends YPRequest {

	public CinemaListRequest(BaseParam param, IRequestListener listener) {
		super(param, listener);
	}

	public void onSaveAsyn(final BaseResponse response) {

	}

	@Override
	public void parserJSON(BaseResponse response) {
		// Parsing runs before the post; the null check on the listener happens only when the
		// runnable runs on the UI handler.
		final CinemaListResponse res = CinemaListResponse.parse(response);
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
