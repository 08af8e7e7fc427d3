/*
 * Broadcast receiver that, for any broadcast it gets, starts the polling service class named in
 * the app's meta-data through WakefulBroadcastReceiver, so the device stays awake until that
 * service completes the intent. It starts nothing when the class cannot be loaded, no network is
 * connected, or the service is already listed as running.
 */
package com.pribero.sdk.notify;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

public abstract class  PollingReceiver  extends WakefulBroadcastReceiver {

	// 判断当前网络是否可用
	private boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				// Needs an active network that is both available and connected; a missing manager
				// or any exception counts as no network.
				if (info != null && info.isAvailable() && info.isConnected()) 
					return true;
			}
		} catch (Exception ex) {
		}
		
		return false;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
		// target service class
		Class<?> targetServiceClass = PollingService.getServiceClass(context);
		
		boolean serviceRunning = PollingService.isServiceRunning(context);
        if ((targetServiceClass != null) && isNetworkAvailable(context) && !serviceRunning) {
        	Intent serviceIntent = new Intent(context, targetServiceClass);
        	String action = intent.getAction();
        	if (!TextUtils.isEmpty(action)) {
        		serviceIntent.setAction(intent.getAction());
        	}
        	
        	startWakefulService(context, serviceIntent);
        }
    }
}
