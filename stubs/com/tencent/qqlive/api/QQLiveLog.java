// Stand-in for the qqlive SDK's log helper (QQLiveLog, not served): writes to the Android log.
package com.tencent.qqlive.api;

import android.util.Log;

public final class QQLiveLog {
    private static final String TAG = "QQLiveLog";

    private QQLiveLog() {
    }

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
