// Stand-in for the qqlive player SDK's LogUtil (not served): writes to the Android log, as MediaLog.
package com.tencent.qqlive.mediaplayer.utils;

public final class LogUtil {
    private LogUtil() {
    }

    public static void printTag(String file, int line, int level, String tag, String message) {
        MediaLog.log(file, line, level, tag, message);
    }
}
