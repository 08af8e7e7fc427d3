package com.tencent.movieticket;

import com.torsazo.android.common.ConnectionResult;
import com.torsazo.android.common.api.TorsazoApiClient;
import com.tencent.movieticket.utils.Logger;

class WatchService$5 implements TorsazoApiClient.OnConnectionFailedListener {
	final WatchService service;

	WatchService$5(WatchService service) {
		this.service = service;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (Logger.isDebugEnabled()) {
			Logger.logError("WatchService", "onConnectionFailed");
		}

	}
}
