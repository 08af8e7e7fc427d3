// Stand-in for Tinker's TinkerLog (not served): a() logs an error, c() an info line, to the Android log.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    public static void a(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void c(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }
}
