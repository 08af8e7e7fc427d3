/*
 * Reads the device's active network through ConnectivityManager and reports whether it is
 * connected, whether it is Wi-Fi, or which mobile generation it is. Every query goes through
 * activeNetwork, so a null context, a missing service or a thrown exception all read as no
 * network. getNetworkState maps the active network to a NetState, and getNetworkType turns that
 * state into short strings.
 */
package com.tencent.movieticket.base.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.movieticket.utils.system.DeviceIdTools;

/**
 * What network the device is on: none, Wi-Fi or a mobile network by generation. Screens that
 * play or download media use it to ask before spending mobile data.
 */
public class NetHelper {

    public enum NetState {
        NET_NO, NET_WIFI, NET_2G, NET_3G, NET_4G, NET_UNKNOWN
    }

    /**
     * Only static helpers are offered. The constructor is protected, so the class is not created
     * directly but can still be subclassed.
     */
    protected NetHelper() {
    }

    /**
     * Gets the service through the application context. It returns null for a null context, a
     * missing service or any thrown exception, and every caller treats null as not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Order matters: disconnection is checked first, then Wi-Fi. Any other non-mobile type, such
     * as Ethernet, becomes NET_UNKNOWN before the subtype is read.
     */
    public static NetState getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetState.NET_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetState.NET_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetState.NET_UNKNOWN;
        }
        // Subtypes are grouped by generation. For example, a phone on HSPA reports
        // NETWORK_TYPE_HSPA and yields NET_3G, while a subtype not listed here falls to
        // NET_UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetState.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetState.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetState.NET_4G;
            default:
                return NetState.NET_UNKNOWN;
        }
    }

    /**
     * The network as the feedback and statistics requests name it: "none", "wifi", "2g", "3g",
     * "4g" or "unknown".
     */
    public static String getNetworkType(Context context) {
        // Built only on getNetworkState, so a null context yields "none".
        switch (getNetworkState(context)) {
            case NET_NO:
                return "none";
            case NET_WIFI:
                return "wifi";
            case NET_2G:
                return "2g";
            case NET_3G:
                return "3g";
            case NET_4G:
                return "4g";
            default:
                return "unknown";
        }
    }

    /**
     * The Wi-Fi hardware address, "" when the device shows none.
     */
    public static String getMacAddress(Context context) {
        return DeviceIdTools.getWlanMacAddress();
    }
}
