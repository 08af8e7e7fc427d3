// Stand-in for the qqlive SDK's Wi-Fi helper (WifiHelper, not served): reads the Wi-Fi state from
// the system's WifiManager.
package com.tencent.qqlive.api;

import android.content.Context;
import android.net.wifi.WifiManager;

public final class WifiHelper {

    public static class WifiStateException extends Exception {
        private final int state;

        public WifiStateException(int state) {
            super("wifi state " + state);
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    private final WifiManager wifiManager;

    private WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiHelper getInstance(Context context) {
        return new WifiHelper(context);
    }

    /** One of WifiManager's WIFI_STATE_* values; unknown when the system has no Wi-Fi service. */
    public int getWifiState() {
        return wifiManager == null ? WifiManager.WIFI_STATE_UNKNOWN : wifiManager.getWifiState();
    }
}
