/*
 * Builds the GET query for a cinema's member card info: the cinema id goes into the URL path, the
 * token is added at construction, and cityId is an optional query parameter.
 */
package com.tencent.movieticket.cinema.net;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class CinemaVipCardsParam extends YPParam {
	
	private static final String PATH = "/v1/cinemas/%s/vipcards";

	private static final String KEY_CITYID = "cityId";

	public CinemaVipCardsParam(String cinemaId) {
		// For example, cinemaId "8" gives "/v1/cinemas/8/vipcards".
		url(YPApiConfig.appCgiHttpUrl + String.format(PATH, cinemaId));
		token();
	}

	public void setCityId(String cityId) {
		addParams(params, KEY_CITYID, cityId);
	}

	@Override
	public int getSignType() {
		return 7;
	}


	@Override
	public Map<String, String> headers() {
		return STATIC_HEADER;
	}

	@Override
	public HttpType httpType() {
		return HttpType.GET;
	}
}
