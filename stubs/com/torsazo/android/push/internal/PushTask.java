// Stand-in for the platform push client's PushTask (not served; not in the tree).
package com.torsazo.android.push.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.torsazo.android.common.api.Api;

/**
 * A call to the push service: execute runs it on the connection, and the Status the service sends
 * back becomes the task's result through createResult.
 */
abstract class PushTask<R extends Result> {
    private R result;

    protected abstract R createResult(Status status);

    protected abstract void execute(Api.Connection connection);

    void setResult(Status status) {
        this.result = createResult(status);
    }

    R getResult() {
        return this.result;
    }
}
