// Stand-in for the MTA statistics SDK's logger (not served): writes errors to the Android log.
package com.tencent.wxop.stat.report;

import android.util.Log;

public final class StatLogger {
    public void e(Throwable thrown) {
        Log.e("StatReporter", "stat error", thrown);
    }
}
