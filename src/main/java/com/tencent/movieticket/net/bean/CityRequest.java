/*
 * City list request using the base class's fromCacheAndNet mode with a one-hour validity.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class CityRequest extends BaseCacheRequest implements UnProguardable{

	public CityRequest() {
		fromCacheAndNet();
	}
	
	@Override
	public long cacheValidTime() {
		// 1 × 60 × 60 × 1000 = 3,600,000 ms, one hour.
		return 1 * 60 * 60 * 1000L;
	}
}
