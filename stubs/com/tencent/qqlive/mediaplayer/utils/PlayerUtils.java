// Stand-in for the video SDK's PlayerUtils: the app's version, the network, the Wi-Fi address and the device's play level.
package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.qqlive.api.Statistic;

public final class PlayerUtils {

    private PlayerUtils() {
    }

    public static String getAppVersionName(Context context) {
        return Statistic.getAppVersionName(context);
    }

    /** 0 when the package is not installed. */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Statistic.NETWORK_NONE, NETWORK_WIFI or NETWORK_3G. */
    public static int getNetworkType(Context context) {
        return Statistic.getNetWorkType(context);
    }

    /** The Wi-Fi hardware address, "" when there is none. */
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /** 1 to 3 by the processor count: fewer than 4 cores, 4 to 7, 8 or more. */
    public static int getDeviceLevel() {
        int cores = Runtime.getRuntime().availableProcessors();
        return cores >= 8 ? 3 : cores >= 4 ? 2 : 1;
    }
}
