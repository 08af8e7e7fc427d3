// Stand-in for the MTA statistics SDK's StatService (not served): every report is accepted and nothing is sent.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void reportAppMonitorStat(Context context, StatAppMonitor monitor) {
    }
}
