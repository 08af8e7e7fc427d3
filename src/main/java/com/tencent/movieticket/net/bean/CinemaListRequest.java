/*
 * Cinema list request for a city, keyed by city id and using the base class's fromCacheAndNet
 * mode.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class CinemaListRequest extends BaseCacheRequest implements UnProguardable{

	public String cityId;

	public CinemaListRequest(String cityId) {
		this.cityId = cityId;
		fromCacheAndNet();
	}
	
	@Override
	public String getKey() {
		return "cityId:" + cityId;
	}

}
