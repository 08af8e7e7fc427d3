package com.pribero.sdklite.share.utils;

import android.util.Log;

/**
 * Debug log of the lite SDK.
 */
public class SDKLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
