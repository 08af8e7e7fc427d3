// Stand-in for the qqlive player SDK's StatReporter (not served): an analytics event is written to the log,
// not sent.
package com.tencent.qqlive.mediaplayer.report;

import android.util.Log;

public final class StatReporter {
    private StatReporter() {
    }

    public static void reportEvent(String event, String key, String value) {
        Log.i("StatReporter", event + " " + key + "=" + value);
    }
}
