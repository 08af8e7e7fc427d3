// Stand-in for the platform push client's QueryStatusCallback (not served; not in the tree).
package com.torsazo.android.push.internal;

import com.google.android.gms.common.api.Status;

/**
 * Hands the service's Status for the status query to the task that asked for it.
 */
class QueryStatusCallback extends StatusCallback.Stub {
    private final PushServiceAdapter adapter;
    private final PushTask<Status> task;

    QueryStatusCallback(PushServiceAdapter adapter, PushTask<Status> task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onStatus(Status status) {
        task.setResult(status);
    }
}
