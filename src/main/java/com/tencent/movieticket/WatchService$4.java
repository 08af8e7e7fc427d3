package com.tencent.movieticket;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.pribero.sdk.login.LoginManager;

class WatchService$4 implements GoogleApiClient.ConnectionCallbacks {
	final WatchService service;

	WatchService$4(WatchService service) {
		this.service = service;
	}

	@Override
	public void onConnected(Bundle bundle) {
		this.service.syncMainData();
		Wearable.MessageApi.addListener(this.service.apiClient,
				this.service.messageListener);
		if (LoginManager.getInstance().isLoggedIn()) {
			this.service.requestOrderList();
		}

		// Set last, so the broadcast receivers act only after the first sync and the listener
		// registration are done.
		this.service.connected = true;
	}

	@Override
	public void onConnectionSuspended(int cause) {}
}
