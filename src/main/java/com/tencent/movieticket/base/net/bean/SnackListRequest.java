/*
 * Asks for the snack list of one cinema, identified by the cinema number passed in.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;

/**
 * des:获取小食列表请求
 */
public class SnackListRequest extends BaseCacheRequest {
	public String cinemaNo;

	public SnackListRequest(String cinemaNo) {
		super();
		this.cinemaNo = cinemaNo;
	}
}
