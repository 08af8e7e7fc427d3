/*
 * Push task that unregisters one listener: execute casts the connection to PushServiceAdapter and
 * calls removeListener with this task and the stored listener, and the reported Status is returned
 * unchanged. A connection of any other type fails with ClassCastException.
 */
package com.torsazo.android.push.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.torsazo.android.common.api.Api;
import com.torsazo.android.push.PushListener;

class RemoveListenerTask extends PushTask {
    final PushApi api;
    final PushListener listener;

    RemoveListenerTask(PushApi api, PushListener listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    protected Result createResult(Status status) {
        return toStatus(status);
    }

    protected void runOn(PushServiceAdapter pushServiceAdapter) {
        pushServiceAdapter.removeListener(this, this.listener);
    }

    @Override
    protected void execute(Api.Connection connection) {
        runOn((PushServiceAdapter) connection);
    }

    protected Status toStatus(Status status) {
        return status;
    }
}
