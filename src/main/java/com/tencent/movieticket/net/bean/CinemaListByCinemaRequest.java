/*
 * Request for the cinemas showing a movie in a city, cached for five minutes under a city and
 * movie key.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class CinemaListByCinemaRequest extends BaseCacheRequest implements UnProguardable{

	public String cityId;
	
	public String movieId;
	
	public CinemaListByCinemaRequest(String cityId, String movieId) {
		this.cityId = cityId;
		this.movieId = movieId;
		fromValidCacheOrNet();
	}

	@Override
	public String getKey() {
		return "cityId:" + cityId + "movieId:" + movieId;
	}
	
	@Override
	public long cacheValidTime() {
		// 5 × 60 × 1000 = 300,000 ms.
		return 5 * 60 * 1000L;
	}
}
