package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.BoxOfficeFilm;
import com.tencent.movieticket.net.BaseHttpResponse;

/**
 * 电影票房详情
 */
public class BoxOfficeDetailResponse extends BaseHttpResponse {
	
	/**
	 * Response for cumulative box office that takes its status and message from its own error and
	 * errorMessage fields, reporting success only when error equals 0.
	 */
	public static final transient int STATUS_SUCCESS = 0;
	
	public static final transient int STATUS_ERROR = 9;

	public String errorMessage;
	
	/**
	 * Starts at STATUS_ERROR (9), so unless the payload sets error to 0, isSucceed returns false.
	 */
	public int error = STATUS_ERROR;
	
	public BoxOfficeFilm movieBoxOfficeStats;
	
	@Override
	public boolean isSucceed() {
		return error == STATUS_SUCCESS;
	}

	@Override
	public boolean isTokenInvalid() {
		return false;
	}
	
	@Override
	public int getStatus() {
		return error;
	}

	@Override
	public void setStatus(int status) {
		this.error = status;
	}

	@Override
	public String getMsg() {
		return errorMessage;
	}
}
