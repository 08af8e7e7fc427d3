/*
 * Response for cinema details; data holds the CinemaDetail.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.CinemaDetail;

public class CinemaDetailResponse extends BaseHttpResponse {
	public CinemaDetail data;
}
