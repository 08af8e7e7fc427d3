// Stand-in for the TalkingData analytics SDK's TCAgent (not served): every call is accepted and nothing is
// recorded or sent; with LOG_ON the events and pages are written to the log.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {

    /** Whether the calls are written to the log. */
    public static boolean LOG_ON = true;

    private static void log(String message) {
        if (LOG_ON) {
            Log.d("TCAgent", message);
        }
    }

    public static void init(Context context, String appId, String channelId) {
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, String label, Map<?, ?> params) {
        log("event " + eventId + " " + label + " " + params);
    }

    public static void onPageStart(Context context, String pageName) {
        log("page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        log("page end " + pageName);
    }

    public static void onResume(Activity activity) {
        log("resume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        log("pause " + activity.getClass().getName());
    }
}
