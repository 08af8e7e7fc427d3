package com.tencent.movieticket.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a network change the status strip's warning hint is hidden while a network is up, and the
 * status code is set when it is lost.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    private final PlayerActivity activity;
    private final NetworkStatusChecker checker;

    NetworkChangeReceiver(PlayerActivity activity) {
        this.activity = activity;
        this.checker = new NetworkStatusChecker(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.videoView == null) {
            return;
        }
        boolean available = checker.isNetworkAvailable(activity);
        activity.videoView.setWarningVisible(!available);
        if (!available) {
            activity.seekOffset();
        }
    }
}
