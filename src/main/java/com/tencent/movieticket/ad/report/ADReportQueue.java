/*
 * Holds one process-wide Volley request queue for ad report requests. getInstance builds it lazily
 * with the app context, and addRequest passes each non-null request to it.
 */
package com.tencent.movieticket.ad.report;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.movieticket.AppCore;

public class ADReportQueue {

    private static ADReportQueue instance;

    public static ADReportQueue getInstance() {
        if (null == instance) {
            synchronized (ADReportQueue.class) {
                if (null == instance) {
                    instance = new ADReportQueue(AppCore.getAppContext());
                }
            }
        }
        return instance;
    }

    private RequestQueue requestQueue;

    private ADReportQueue(Context context) {
        // Uses the application context so the queue never keeps a screen alive; the new Volley
        // queue starts its dispatch threads at once.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public void addRequest(Request request) {
        if (null != request && null != requestQueue) {
            requestQueue.add(request);
        }
    }

}
