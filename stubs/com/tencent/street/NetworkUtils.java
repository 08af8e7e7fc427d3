// Stand-in for the street-view engine's network helper (not served): names the network as the app's own
// NetHelper does.
package com.tencent.street;

import android.content.Context;

import com.tencent.movieticket.base.net.NetHelper;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static String getNetworkType(Context context) {
        return NetHelper.getNetworkType(context);
    }
}
