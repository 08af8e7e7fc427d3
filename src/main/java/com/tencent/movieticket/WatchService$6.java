package com.tencent.movieticket;

import android.content.Intent;

import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.tencent.movieticket.main.activity.SharePeeFromWatchActivity;
import com.tendcloud.tenddata.TCAgent;

class WatchService$6 implements MessageApi.MessageListener {
	final WatchService service;

	WatchService$6(WatchService service) {
		this.service = service;
	}

	@Override
	public void onMessageReceived(MessageEvent event) {
		// Dispatches on the message path. Paths not listed here are ignored.
		if (event.getPath().equals("/gson_order_watch")) {
			byte[] orderData = this.service.getOrderData();
			this.service.sendOrderData(orderData);
		} else if (event.getPath().equals("/TCAgentld")) {
			// The event id is read as an int starting at offset 0 of the payload and reported as
			// its decimal string.
			int eventId = WatchService.bytesToInt((byte[]) event
					.getData(), 0);
			TCAgent.onEvent(this.service, eventId + "");
		} else if (event.getPath().equals("/main")) {
			this.service.syncMainData();
		} else {
			String qrCode;
			if (event.getPath().equals("/qrCode")) {
				byte[] data = event.getData();
				// Decoded with the platform default charset.
				qrCode = new String(data);
				this.service.sendImage("/gson_order_qrCodeImg",
						qrCode, false);
			} else if (event.getPath().equals("/requestData")) {
				this.service.requestOrderList();
			} else if (event.getPath().equals("/share")) {
				Intent intent = new Intent(this.service, SharePeeFromWatchActivity.class);
				// 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is required to start an
				// activity from a service.
				intent.setFlags(268435456);
				intent.putExtra("shareInfo", event.getData());
				this.service.startActivity(intent);
			}
		}

	}
}
