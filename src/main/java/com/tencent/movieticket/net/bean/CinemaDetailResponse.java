/*
 * Response whose payload is a single CinemaDetail in data.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.CinemaDetail;
import com.tencent.movieticket.net.BaseHttpResponse;

public class CinemaDetailResponse extends BaseHttpResponse {

	public CinemaDetail data;
	
}
