/*
 * Wraps ShowConfirmationInfo in data.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowConfirmationInfo;

public class ShowConfirmationResponse extends BaseHttpResponse {
	public ShowConfirmationInfo data;

	/**
	 * Checks only that data is present.
	 */
	public boolean isValid() {
		return data != null;
	}
}
