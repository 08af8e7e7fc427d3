// Stand-in for the MTA statistics SDK's payload collector (not served): writes the device model,
// the Android version and, for an error report, the thread's name.
package com.tencent.wxop.stat.report;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadCollector {
    private final Context context;

    public PayloadCollector(Context context) {
        this.context = context;
    }

    public void collect(JSONObject payload, Thread thread) throws JSONException {
        payload.put("md", Build.MODEL);
        payload.put("ov", Build.VERSION.RELEASE);
        if (thread != null) {
            payload.put("thn", thread.getName());
        }
    }
}
