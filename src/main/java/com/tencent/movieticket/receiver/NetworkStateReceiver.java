package com.tencent.movieticket.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.NetHelper;
import com.tencent.movieticket.utils.ui.ToastAlone;

/**
 * Registered by the main screen for connectivity changes. When the network is lost the user is
 * told; when the device moves to a mobile network, the answer given to "play over mobile data?"
 * (AppCore.statusCode, AppCore.enabled) is forgotten, so the media screens ask again before they
 * spend mobile data.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetHelper.NetState state = NetHelper.getNetworkState(context);
        if (state == NetHelper.NetState.NET_NO) {
            ToastAlone.show(context, R.string.net_no_net_err);
        } else if (state != NetHelper.NetState.NET_WIFI) {
            AppCore.statusCode = -1;
            AppCore.enabled = false;
        }
    }
}
