package com.pribero.sdk.util;

import android.util.Log;

/**
 * Debug log of the SDK views.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
