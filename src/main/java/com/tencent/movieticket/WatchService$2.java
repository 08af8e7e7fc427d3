package com.tencent.movieticket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WatchService$2 extends BroadcastReceiver {
	final WatchService service;

	WatchService$2(WatchService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Ignored until onConnected has set connected.
		if (this.service.connected) {
			this.service.syncMainData();
		}

	}
}
