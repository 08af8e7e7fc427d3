package com.tencent.movieticket;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.tencent.movieticket.utils.Logger;

class WatchService$5 implements GoogleApiClient.OnConnectionFailedListener {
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
