/*
 * Holds a Context and an Activity given at construction; release() sets both to null, so this
 * object no longer keeps them reachable.
 */
package com.tencent.movieticket.receiver;

import android.app.Activity;
import android.content.Context;

public class PushProcess {

    private Context context;
    private Activity activity;

    public PushProcess(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void release() {
        context = null;
        activity = null;
    }
}
