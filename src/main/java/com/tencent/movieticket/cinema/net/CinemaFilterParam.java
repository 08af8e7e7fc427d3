/*
 * Builds the GET query for the cinema filter search. The private constructor sets the endpoint URL
 * and the token, and the two create factories then add the city id and, if given, the movie id.
 */
package com.tencent.movieticket.cinema.net;

import android.text.TextUtils;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class CinemaFilterParam extends YPParam {

	private final String PATH = "/v1/search/cinema-filter";

	private final String CITY_ID = "cityId";

	private final String MOVIE_ID = "movieId";

	private CinemaFilterParam() {
		url(YPApiConfig.appCgiHttpUrl + PATH);
		token();
	}

	public static CinemaFilterParam create(String cityId) {
		CinemaFilterParam param = new CinemaFilterParam();
		param.setCityId(cityId);
		return param;
	}

	public static CinemaFilterParam create(String cityId, String movieId) {
		CinemaFilterParam param = new CinemaFilterParam();
		param.setCityId(cityId);
		param.setMovieId(movieId);
		return param;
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

	/**
	 * Adds cityId without an empty check, unlike setMovieId, and returns this so calls can chain.
	 */
	public CinemaFilterParam setCityId(String cityId) {
		addParams(params, CITY_ID, cityId);
		return this;
	}

	public CinemaFilterParam setMovieId(String movieId) {
		// An empty or null movieId adds nothing, so create(cityId, "") sends the same query as
		// create(cityId).
		if (!TextUtils.isEmpty(movieId)) {
			addParams(params, MOVIE_ID, movieId);
		}
		return this;
	}

}
