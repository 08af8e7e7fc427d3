/*
 * Ad banner response whose status comes from the error string when that string is numeric, and
 * otherwise from the base class.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.ad.Advertising;
import com.tencent.movieticket.base.net.BaseHttpResponse;

public class WYADBannerResponse extends BaseHttpResponse {
	
	public String error; // String  类型，返回错误码
	public Advertising advertising;
	public String advertisingId;

	@Override
	public int getStatus() {
		int code;
		try {
			// For example, error "0" gives 0, while null or "abc" makes parseInt throw, which is
			// caught below and falls back to super.getStatus().
			code = Integer.parseInt(error);
		} catch (Exception e) {
			code = super.getStatus();
		}
		return code;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("WYADBannerResponse{");
		sb.append("error='").append(error).append('\'');
		sb.append(", advertisingId='").append(advertisingId).append('\'');
		sb.append(", advertising=").append(advertising);
		sb.append('}');
		return sb.toString();
	}
}
