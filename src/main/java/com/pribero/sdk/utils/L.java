/*
 * Thin wrappers over android.util.Log: D logs at debug level and E at error level, under a fixed
 * default tag or the tag given.
 */
package com.pribero.sdk.utils;

import android.util.Log;

/**
 * Tagged logging to logcat.
 */
public class L {

    public static void D(String msg) {
        // String.valueOf turns a null message into the text "null", so Log is never handed null.
        Log.d("elife", String.valueOf(msg));
    }

    public static void D(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void E(String msg) {
        Log.e("elife", String.valueOf(msg));
    }

    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
