/*
 * Runs a cinema schedule request, logs the raw body, parses it into a CinemaScheduleResponse and
 * hands it to the listener on the UI thread.
 */
package com.tencent.movieticket.cinema.net;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.tencent.movieticket.utils.WYLogger;
import com.pribero.sdk.transport.BaseParam;
import com.pribero.sdk.transport.BaseResponse;

public class CinemaScheduleRequest extends YPRequest {

	public CinemaScheduleRequest(BaseParam param, IRequestListener listener) {
		super(param, listener);

	}

	public void onSaveAsyn(BaseResponse response) {

	}

	@Override
	public void parserJSON(BaseResponse response) {
		// Joining with the empty string turns a null body into the text "null" for the log.
		WYLogger.logInfo("CinemaScheduleRequest", "" + response.content());
		final CinemaScheduleResponse scheduleResponse = CinemaScheduleResponse.parse(response);
		getUIHandler().post(new Runnable() {

			@Override
			public void run() {
				// The listener can receive null when CinemaScheduleResponse.parse failed.
				if (listener != null) {
					listener.onResult(scheduleResponse);
				}
			}
		});

	}
}
