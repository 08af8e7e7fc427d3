/*
 * Runs a cinema member card request and passes the parsed CinemaVipCardsResponse to the listener
 * on the UI thread.
 */
package com.tencent.movieticket.cinema.net;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseResponse;

public class CinemaVipCardsRequest extends YPRequest {

	public CinemaVipCardsRequest(CinemaVipCardsParam param, IRequestListener listener) {
		super(param, listener);
	}

	public void onSaveAsyn(final BaseResponse response) {
	}

	@Override
	public void parserJSON(BaseResponse response) {
		// Parsing completes before the post; the listener is checked only when the runnable runs.
		final CinemaVipCardsResponse res = CinemaVipCardsResponse.parse(response);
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
