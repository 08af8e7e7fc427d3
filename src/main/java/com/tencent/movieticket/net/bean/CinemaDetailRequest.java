/*
 * Cinema detail request cached for one day under a key built from city, user and cinema id, using
 * the base class's fromValidCacheOrNet mode.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class CinemaDetailRequest extends BaseCacheRequest implements UnProguardable{

	public String cinemaId;
	
	public String movieId;
	
	public String cityId;
	
	public CinemaDetailRequest(String cinemaId, String movieId) {
		this.cinemaId = cinemaId;
		fromValidCacheOrNet();
	}
	
	@Override
	public String getKey() {
		// movieId is not part of the key, so requests differing only by movie share one cache
		// entry.
		return "cityId:" + cityId + "userId:" + userId + "cinemaId:" + cinemaId;
	}
	
	@Override
	public long cacheValidTime() {
		// 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
		return 24 * 60 * 60 * 1000L;
	}
}
