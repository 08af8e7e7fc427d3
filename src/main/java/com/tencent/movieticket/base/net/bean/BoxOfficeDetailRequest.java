/*
 * Text request for one movie's box office details, keyed by movieId and sent with a JSON content
 * type.
 */
package com.tencent.movieticket.base.net.bean;

import android.support.v4.util.ArrayMap;

import com.tencent.movieticket.base.net.BaseHttpTextRequest;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.Map;

public class BoxOfficeDetailRequest extends BaseHttpTextRequest implements UnProguardable{
	public String movieId;


	/**
	 * Goes through setMovieFilter, so construction and later changes set movieId the same way.
	 */
	public BoxOfficeDetailRequest(String movieId) {
		setMovieFilter(movieId);
	}

	public void setMovieFilter(String movieId) {
		this.movieId = movieId;
	}

	@Override
	public Map headers() {
		// A new map is built on each call, holding only the Content-Type header.
		Map<String, String> headers = new ArrayMap<String, String>();
		headers.put("Content-Type", "application/json");
		return headers;
	}

}
