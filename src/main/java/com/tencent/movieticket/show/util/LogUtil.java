/*
 * Writes messages to the error log under one fixed tag; the level check never returns early,
 * because getLogLevel returns VERBOSE, which is below ERROR.
 */
package com.tencent.movieticket.show.util;

import android.util.Log;

@Deprecated
public class LogUtil {

    private static final String TAG = "WYShow";

    public static void logError(Object msg) {
        if (getLogLevel() > Log.ERROR) {
            return;
        }
        Log.e(TAG, msg.toString());
    }

    private static int getLogLevel() {
        return Log.VERBOSE;
    }
}
