/*
 * Response whose API reports its status in its own error field rather than the base one. The
 * overrides map status, message and success onto error and errorMessage.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.BoxOfficeFilm;

public class BoxOfficeDetailResponse extends BaseHttpResponse {

	public static final transient int STATUS_SUCCESS = 0;
	public static final transient int STATUS_ERROR = 9; 
	/** 0（数据正常下发）9（失败） */
	public int error = STATUS_ERROR;
	public String errorMessage;
	public BoxOfficeFilm movieBoxOfficeStats;

	/**
	 * Writes into error, so setStatus, getStatus and isSucceed all share one field.
	 */
	@Override
	public void setStatus(int status) {
		this.error = status;
	}

	// 接口自定义的json格式:error = 0表示成功，非0表示失败
	// errorMessage = 接口失败返回的msg信息
	@Override
	public int getStatus() {
		return error;
	}

	@Override
	public String getMsg() {
		return errorMessage;
	}

	/**
	 * Success means error is exactly 0. Any other value is failure, including the default 9 that
	 * remains when error is never set.
	 */
	@Override
	public boolean isSucceed() {
		return error == STATUS_SUCCESS ? true : false;
	}

	// 接口没有自定义的token失效判断codes
	@Override
	public boolean isTokenInvalid() {
		return false;
	}
}
