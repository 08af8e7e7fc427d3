/*
 * Real-time box office response with its own error code and message, a national total string and a
 * list of BoxOffice entries. getNationalBoxOffice turns the total into a display string with a
 * unit.
 */
package com.tencent.movieticket.net.bean;

import android.text.TextUtils;

import com.tencent.movieticket.business.data.BoxOffice;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 实时票房
 */
public class BoxOfficeResponse extends BaseHttpResponse {
	
	public static final transient int STATUS_SUCCESS = 0;
	
	public static final transient int STATUS_ERROR = 9;

	public String errorMessage;
	
	/**
	 * Starts at STATUS_ERROR (9), so a payload that omits error counts as failed.
	 */
	public int error = STATUS_ERROR;
	
	public String nationalBoxOffice;//全国票房
	
	public List<BoxOffice> movieBoxOffices;
	
	@Override
	public boolean isSucceed() {
		return error == STATUS_SUCCESS;
	}

	@Override
	public boolean isTokenInvalid() {
		// Always false: this response never signals an invalid token.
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
	
	/**
	 * Treats nationalBoxOffice as a count in 万: values of 10000 or more are divided by 10000 and
	 * shown in 亿 with two decimals, e.g. "123456" becomes 12.3456 and then "12.35 亿". Smaller,
	 * empty or non-numeric values get " 万" appended to the raw string.
	 */
	public String getNationalBoxOffice() {
		if (!TextUtils.isEmpty(nationalBoxOffice)) {
			double box = 0;
			try {
				box = Double.valueOf(nationalBoxOffice);
			} catch (NumberFormatException e) {
				return nationalBoxOffice + " 万";
			}
			if (box >= 10000) {
				DecimalFormat format = new DecimalFormat("###.00");
				return format.format(box / 10000) + " 亿";
			}
		}
		return nationalBoxOffice + " 万";
	}
}
