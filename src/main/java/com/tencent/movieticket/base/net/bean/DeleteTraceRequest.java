package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.YPRequest;
import com.pribero.sdk.transport.BaseParam;
import com.pribero.sdk.transport.BaseResponse;

/**
 * Request that hands the raw response to its listener without parsing it.
 */
public class DeleteTraceRequest extends YPRequest{

	public DeleteTraceRequest(BaseParam param, IRequestListener listener) {
		super(param, listener);
	}

	/**
	 * Does nothing, so no response is saved here.
	 */
	public void onSaveAsyn(BaseResponse response) {

	}

	@Override
	public void parserJSON(final BaseResponse response) {
		// Posting to the UI handler makes onResult run on that handler's thread. listener is
		// checked when the Runnable runs, not when it is posted.
		getUIHandler().post(new Runnable() {
			
			@Override
			public void run() {
				if (listener != null) {
					listener.onResult(response);
				}
			}
		});
	}

}
