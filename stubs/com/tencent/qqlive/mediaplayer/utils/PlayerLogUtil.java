// Stand-in for the video SDK's PlayerLogUtil: writes to the Android log, as MediaLog.
package com.tencent.qqlive.mediaplayer.utils;

public final class PlayerLogUtil {

    private PlayerLogUtil() {
    }

    public static void log(String file, int line, int level, String tag, String message) {
        MediaLog.log(file, line, level, tag, message);
    }
}
