/*
 * Starts the configured polling service from a system broadcast, but only when the device has a
 * connected network and that service is not already running, and passes on the broadcast's action.
 * startWakefulService holds a wake lock until PollingService.onStart hands the intent to
 * completeWakefulIntent.
 */
package com.tencent.elife.notify;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

public abstract class PollingReceiver extends WakefulBroadcastReceiver {

    /**
     * 接收系统的广播
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Both lookups use the service name from the manifest meta-data. A null class here means
        // the name is missing or no class by that name loads.
        Class<?> serviceClass = PollingService.getServiceClass(context);
        boolean isServiceRunning = PollingService.isServiceRunning(context);

        // 如果能获得对应service的类名
        if (serviceClass != null) {

            // 网络可用，以及该client的service还未启动
            if (isNetworkOk(context) && !isServiceRunning) {

                Intent sintent = null;
                sintent = new Intent(context, serviceClass);
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    sintent.setAction(action); // 让service对应的action，能够确定是哪种action来执行service的操作
                }
                startWakefulService(context, sintent);
            }
        }
    }

    // 网络是否可用
    private boolean isNetworkOk(Context context) {
        // Stays false unless there is an active network that is both available and connected. A
        // missing ConnectivityManager or any exception also leaves it false, so no service is
        // started.
        boolean rs = false;
        try {
            ConnectivityManager connectManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectManager.getActiveNetworkInfo();
            if (info != null) {
                if (info.isAvailable()) {
                    if (info.isConnected()) {
                        rs = true;
                    }
                }
            }
        } catch (Exception e) {
        }
 
        return rs;
    }
}
