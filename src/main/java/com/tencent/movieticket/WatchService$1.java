package com.tencent.movieticket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pribero.sdk.login.LoginManager;

class WatchService$1 extends BroadcastReceiver {
	final WatchService service;

	WatchService$1(WatchService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Acts only when the user is logged in and the wearable client has connected. Otherwise
		// the broadcast is ignored.
		if (LoginManager.getInstance().isLoggedIn() && this.service.connected) {
			this.service.requestOrderList();
		}

	}
}
