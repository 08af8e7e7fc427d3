// Stand-in for the Sina Weibo SDK's LogUtil (not served): e() writes an error line to the Android log.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
