/*
 * Runnable request that RequestManager executes on a pool thread. run sends the parameters through
 * HTTPP, sets the response's success flag from CheckStatus, then calls parserJSON and onSaveAsyn
 * in that order. A static main-looper handler is available for passing results to the UI thread.
 */
package com.tencent.movieticket.base.request;

import android.os.Handler;
import android.os.Looper;

import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.transport.BaseParam;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.sdk.transport.HTTPP;

public abstract class YPRequest implements IRequest, UnProguardable, Runnable {
	
	private BaseParam param;
	protected IRequestListener listener;
	private static Handler handler = new Handler(Looper.getMainLooper());
	
	public YPRequest(BaseParam param,  IRequestListener listener) {
		this.param = param;
		this.listener = listener;
	}
	
	public static Handler getUIHandler() {
		if (null == handler) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	protected void PARSER_DEFAULT_STATUS(BaseResponse response) {
		if (response != null) {
			response.isSuccess(CheckStatus.isSuccess(response.content()));
		}
	}

	@Override
	public void run() {
		BaseResponse response = HTTPP.getInstance().request(param);
		// With a null response the flag step is skipped, but both hooks still receive null.
		PARSER_DEFAULT_STATUS(response);
		parserJSON(response);
		onSaveAsyn(response);
	}
}
