/*
 * Push task that registers one listener: execute casts the connection to PushServiceAdapter and
 * calls addListener with this task, the listener and the looper of the executing thread, so push
 * messages arrive on that thread; the reported Status becomes the result unchanged.
 */
package com.torsazo.android.push.internal;

import android.os.Looper;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.torsazo.android.common.api.Api;
import com.torsazo.android.push.PushListener;

class AddListenerTask extends PushTask {
    final PushApi api;
    final PushListener listener;

    AddListenerTask(PushApi api, PushListener listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    protected Result createResult(Status status) {
        return toStatus(status);
    }

    protected void runOn(PushServiceAdapter pushServiceAdapter) {
        pushServiceAdapter.addListener(this, this.listener, Looper.myLooper());
    }

    @Override
    protected void execute(Api.Connection connection) {
        runOn((PushServiceAdapter) connection);
    }

    protected Status toStatus(Status status) {
        return status;
    }
}
