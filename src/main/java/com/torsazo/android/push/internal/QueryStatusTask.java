/*
 * Push task that asks the service for its status: execute casts the connection to
 * PushServiceAdapter and passes this task to queryStatus, and createResult returns the reported
 * Status unchanged as the result.
 */
package com.torsazo.android.push.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.torsazo.android.common.api.Api;

class QueryStatusTask extends PushTask {
    final PushApi api;

    QueryStatusTask(PushApi api) {
        this.api = api;
    }

    @Override
    protected Result createResult(Status status) {
        return toStatus(status);
    }

    protected void runOn(PushServiceAdapter pushServiceAdapter) {
        pushServiceAdapter.queryStatus(this);
    }

    @Override
    protected void execute(Api.Connection connection) {
        runOn((PushServiceAdapter) connection);
    }

    protected Status toStatus(Status status) {
        return status;
    }
}
