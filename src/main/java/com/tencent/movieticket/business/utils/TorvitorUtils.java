package com.tencent.movieticket.business.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

/**
 * Small checks used by the cinema lists, orders and payment: refund flags, network state and
 * whether a schedule has started.
 */
public class TorvitorUtils {

    /** A cinema's refund flag is set for the same statuses that utils.TorvitorUtils counts as active. */
    public static boolean isFlagSet(int flag) {
        return com.tencent.movieticket.utils.TorvitorUtils.isActiveStatus(flag);
    }

    /** The order's refund flag stays -1 until the server sends it; 1 allows a refund. */
    public static boolean isRefundAllowed(int refundFlg) {
        return refundFlg == 1;
    }

    /** A locked seat order can be refunded only when its refund type is "1". */
    public static boolean isNonRefundable(String refundType) {
        return !"1".equals(refundType);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether a schedule starting at startUnixtime (seconds) has begun. The server's time is
     * serverTime, taken when the device's elapsed time was elapsedSecAtServerTime seconds.
     */
    public static boolean isTimeOut(long startUnixtime, long serverTime, long elapsedSecAtServerTime) {
        long now = SystemClock.elapsedRealtime() / 1000 + serverTime - elapsedSecAtServerTime;
        return startUnixtime <= now;
    }
}
