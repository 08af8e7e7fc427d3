package com.pribero.sdk.util;

import android.app.ActivityManager;
import android.content.Context;

import com.pribero.sdk.utils.AppUtils;

import java.util.List;

/**
 * Process and digest helpers.
 */
public class SdkUtils {

    /**
     * Lower-case hex MD5 of the text.
     */
    public static String digest(String text) {
        return AppUtils.toMD5(text);
    }

    /**
     * @return true while this app's process is in the foreground
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (context.getPackageName().equals(info.processName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
