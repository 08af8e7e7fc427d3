/*
 * Builds a GET request for one page of the user's trace list, with the page size fixed at 20 and a
 * token attached.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class ViewTraceParam extends YPParam {
	// 每页显示结果数
	public static final int PAGE_SIZE = 20;

	private final String PATH = "/v1/users/trace";
	// 分页时，表示请求第几页
	private final String PAGE_NUM = "page";
	// 每页显示结果数
	private final String SIZE = "num";

	public ViewTraceParam(int page) {
		url(YPApiConfig.appApiUrl + PATH);
		// Page numbers below 1, including 0 and negatives, are clamped to page 1.
		if(page<1) {
			page = 1;
		}
		// Both values go in as strings, so page 3 gives page=3 and num=20.
		addParams(params, PAGE_NUM, page + "");
		addParams(params, SIZE, PAGE_SIZE + "");
		token();
	}

	@Override
	public int getSignType() {
		return 7;
	}

	@Override
	public HttpType httpType() {
		return HttpType.GET;
	}

	@Override
	public Map<String, String> headers() {
		return STATIC_HEADER;
	}

}
