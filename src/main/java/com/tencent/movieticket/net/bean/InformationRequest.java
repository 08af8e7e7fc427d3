/*
 * Paged request parameters for one movie id. The shorter constructors default num to 10 and page
 * to 1, so new InformationRequest(id, 3) asks for page 3 with num 10.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;

/**
 * description：电影资讯接口请求参数Bean
 */
public class InformationRequest extends BaseCacheRequest {
	private String movieId;
	private int num;
	private int page;

	public InformationRequest(String movieId) {
		super();
		this.movieId = movieId;
		this.num = 10;
		this.page = 1;
	}

	public InformationRequest(String movieId, int page) {
		super();
		this.movieId = movieId;
		this.num = 10;
		this.page = page;
	}

	public InformationRequest(String movieId, int num, int page) {
		super();
		this.movieId = movieId;
		this.num = num;
		this.page = page;
	}
}
