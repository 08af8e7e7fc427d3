// Stand-in for the qqlive player SDK's MediaLog (not served): writes to the Android log; level 10
// is an error, 20 a warning, 30 and 40 information, 50 debug.
package com.tencent.qqlive.mediaplayer.utils;

import android.util.Log;

public final class MediaLog {
    private MediaLog() {
    }

    public static void log(String file, int line, int level, String tag, String message) {
        Log.println(level <= 10 ? Log.ERROR : level <= 20 ? Log.WARN : level <= 40 ? Log.INFO : Log.DEBUG,
                tag, file + ": " + message);
    }
}
