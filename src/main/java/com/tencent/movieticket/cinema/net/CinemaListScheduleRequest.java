/*
 * Runs the request for a movie's cinema list and passes the parsed CinemaListScheduleResponse to
 * the listener on the UI thread.
 */
package com.tencent.movieticket.cinema.net;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseParam;
import com.pribero.sdk.transport.BaseResponse;

public class CinemaListScheduleRequest extends YPRequest{
	public CinemaListScheduleRequest(BaseParam param, IRequestListener listener) {
		super(param, listener);
	}
	
	public void onSaveAsyn(BaseResponse response) {
	}

	@Override
	public void parserJSON(BaseResponse response) {
		// Parsing finishes before the post; the listener is checked for null only when the
		// runnable runs.
		final CinemaListScheduleResponse scheduleResponnse = CinemaListScheduleResponse.parse(response);
		getUIHandler().post(new Runnable() {
			
			@Override
			public void run() {
				if(null!=listener){
					listener.onResult(scheduleResponnse);
				}
			}
		});
	}

	
}
