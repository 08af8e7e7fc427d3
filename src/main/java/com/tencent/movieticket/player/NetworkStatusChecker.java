package com.tencent.movieticket.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the connectivity service whether a network is up and of which type (1 is Wi-Fi).
 */
class NetworkStatusChecker {
    private final Context context;

    NetworkStatusChecker(Context context) {
        this.context = context;
    }

    private NetworkInfo activeNetwork(Context context) {
        Context ctx = context != null ? context : this.context;
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The ConnectivityManager type of the active network, or -1 when there is none.
     */
    int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null ? info.getType() : -1;
    }
}
