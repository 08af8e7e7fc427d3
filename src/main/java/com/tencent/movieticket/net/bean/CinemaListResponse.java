package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.Cinema;
import com.tencent.movieticket.business.utils.CinemaDataHelper;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.List;

/**
 * Response holding a city's cinemas, which are filtered in place the first time the list is read.
 */
public class CinemaListResponse extends BaseHttpResponse {

	private List<Cinema> data;
	/**
	 * transient keeps the flag out of serialization; it makes getCinemaList filter only on its
	 * first call.
	 */
	private transient boolean isFilter;
	public List<Cinema> getCinemaList() {
		if (!isFilter) {
			isFilter = true;
			// Filters data in place, so later calls return the same already-filtered list.
			CinemaDataHelper.removeUnavailableCinemas(data);
		}
		return data;
	}
	
	
	
}
