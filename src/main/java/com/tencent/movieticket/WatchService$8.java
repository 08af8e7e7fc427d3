package com.tencent.movieticket;

import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.DaySignRequest;
import com.tencent.movieticket.net.bean.DaySignResponse;

class WatchService$8 extends ApiManager.ApiListener {
	final WatchService service;

	WatchService$8(WatchService service) {
		this.service = service;
	}

	public boolean handleDaySign(Object tag, ApiManager.ErrorStatus status, DaySignRequest request, DaySignResponse response) {
		// Day-sign data is sent to the watch only when both the request status and the data
		// succeed. Otherwise nothing is sent.
		if (status.isSucceed() && response.isDataSuccess()) {
			this.service.sendDaySignData(response.data);
		}

		return false;
	}

	@Override
	public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
		return handleDaySign(tag, status, (DaySignRequest) request, (DaySignResponse) response);
	}

}
