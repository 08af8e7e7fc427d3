/*
 * Debug logging gated by one static switch: log, and debug which delegates to it, write to logcat
 * only after setLogEnabled(true), and null messages are dropped. isDebug and isDebugEnabled both
 * report the switch.
 */
package com.pribero.sdk.utils;

import android.util.Log;

/**
 * Debug log of the SDK, off until setLogEnabled(true).
 */
public class SDKLogger {

    private static final String TAG = "WYSDK";
    /**
     * Static, so one switch covers every caller in the process, and logging starts off.
     */
    private static boolean logEnabled = false;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return logEnabled;
    }

    public static boolean isDebug() {
        return logEnabled;
    }

    public static void log(String msg) {
        if (logEnabled && msg != null) {
            Log.d(TAG, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (logEnabled && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String msg) {
        log(msg);
    }
}
