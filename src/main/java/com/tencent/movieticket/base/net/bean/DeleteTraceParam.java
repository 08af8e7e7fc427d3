/*
 * DELETE request parameters for removing a user trace. The constructor builds the URL from
 * YPApiConfig.appApiUrl and the path, adds movieId and traceId, then calls token(). setOrderId can
 * add an orderId afterwards.
 */
package com.tencent.movieticket.base.net.bean;

import android.text.TextUtils;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class DeleteTraceParam extends YPParam{

	private final String PATH = "/v1/users/trace";
	private final String ORDER_ID = "orderId";
	private final String MOVIE_ID = "movieId";
	private final String TRACE_ID = "traceId";
	
	public DeleteTraceParam(String traceId, String movieId) {
		// Either id being null or empty throws IllegalArgumentException, so no parameters are
		// built without both.
		if (TextUtils.isEmpty(traceId) || TextUtils.isEmpty(movieId)) {
			throw new IllegalArgumentException("any param for constructor must not be null");
		}
		url(YPApiConfig.appApiUrl + PATH);
		addParams(params, MOVIE_ID, movieId);
		addParams(params, TRACE_ID, traceId);
		token();
	}
	
	@Override
	public int getSignType() {
		return 7;
	}

	@Override
	public Map<String, String> headers() {
		// Returns the shared STATIC_HEADER map rather than building a new one.
		return STATIC_HEADER;
	}

	@Override
	public HttpType httpType() {
		return HttpType.DELETE;
	}

	public void setOrderId(String orderId){
		// A null or empty orderId is ignored, and nothing is added in its place.
		if (!TextUtils.isEmpty(orderId)) {
			addParams(params, ORDER_ID, orderId);
		}
	}
	
}
