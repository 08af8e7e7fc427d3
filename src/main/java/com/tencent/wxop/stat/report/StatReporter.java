/*
 * Builds the environment payload attached to statistics reports. The constructor makes sure one
 * shared PayloadCollector exists and caches the tag number and channel. appendPayload fills a
 * fresh object from the collector and those cached values. It nests the object under "ev" when no
 * thread is given, or stores it as a string under "errkv" when one is. Failures are logged, not
 * thrown.
 */
package com.tencent.wxop.stat.report;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.wxop.stat.AppInfoProvider;

import org.json.JSONObject;

public final class StatReporter {
    private static StatLogger logger = StatUtils.getLogger();
    private static JSONObject extras = new JSONObject();
    static PayloadCollector collector = null;
    Integer tagNumber = null;
    String channel = null;

    public StatReporter(Context context) {
        try {
            getCollector(context);
            this.tagNumber = StatUtils.getTagNumber(context.getApplicationContext());
            this.channel = AppInfoProvider.getInstance(context).getChannel();
        } catch (Throwable e) {
            logger.e(e);
        }
    }

    /**
     * Synchronized so that concurrent constructors create only one collector, built on the
     * application context.
     */
    private static synchronized PayloadCollector getCollector(Context context) {
        if (collector == null) {
            collector = new PayloadCollector(context.getApplicationContext());
        }
        return collector;
    }

    public final void appendPayload(JSONObject jsonObject, Thread thread) {
        JSONObject jsonObject2 = new JSONObject();
        try {
            if (collector != null) {
                collector.collect(jsonObject2, thread);
            }
            JsonUtils.put(jsonObject2, "cn", this.channel);
            if (this.tagNumber != null) {
                jsonObject2.put("tn", this.tagNumber);
            }
            if (thread == null) {
                jsonObject.put("ev", jsonObject2);
            } else {
                // jsonObject2 is a non-null JSONObject here, so the instrumentation toString
                // branch is always taken.
                jsonObject.put("errkv", !(jsonObject2 instanceof JSONObject) ? jsonObject2.toString() : NBSJSONObjectInstrumentation.toString(jsonObject2));
            }
            // The static extras are shared by all instances and are added only when non-empty.
            if (extras != null && extras.length() > 0) {
                jsonObject.put("eva", extras);
            }
        } catch (Throwable e) {
            logger.e(e);
        }
    }
}
