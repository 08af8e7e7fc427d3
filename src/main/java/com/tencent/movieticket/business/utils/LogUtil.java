/*
 * Static switches gate calls to android.util.Log. All output stays off until setEnabled turns
 * debugEnabled on, and these methods store verboseEnabled but never read it.
 */
package com.tencent.movieticket.business.utils;

import android.util.Log;

/**
 * 日志打印工具类
 */
@Deprecated
public final class LogUtil {

    public static boolean debugEnabled = false;

    public static boolean verboseEnabled = false;

    /**
     * 暴露on/off接口
     */
    public static void setEnabled(boolean debugEnabled, boolean verboseEnabled) {
        LogUtil.debugEnabled = debugEnabled;
        LogUtil.verboseEnabled = verboseEnabled;
    }

    public static void logInfo(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void logError(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            // Concatenating with an empty string turns a null message into the text "null" before
            // it reaches Log.
            Log.e(tag, "" + msg, tr);
        }
    }

    public static void logErrorMessage(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, "" + msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, "" + msg);
        }
    }
}
