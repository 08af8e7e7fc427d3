/*
 * A broadcast receiver that passes every broadcast unchanged to its base class, PollingReceiver.
 */
package com.tencent.movieticket.receiver;

import android.content.Context;
import android.content.Intent;

import com.pribero.sdk.notify.PollingReceiver;

public class PushReceiver extends PollingReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
}
