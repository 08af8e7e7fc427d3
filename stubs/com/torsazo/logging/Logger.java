// Stand-in for the platform services' logger (not served): writes to the Android log.
package com.torsazo.logging;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message, Throwable thrown) {
        Log.d(tag, message, thrown);
    }
}
