/*
 * Push task that sends an alias to the service: execute casts the connection to PushServiceAdapter
 * and calls setAlias with this task and the stored alias, and the Status that comes back is the
 * result unchanged.
 */
package com.torsazo.android.push.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.torsazo.android.common.api.Api;

class SetAliasTask extends PushTask {
    final PushApi api;
    final String alias;

    SetAliasTask(PushApi api, String alias) {
        this.api = api;
        this.alias = alias;
    }

    @Override
    protected Result createResult(Status status) {
        return toStatus(status);
    }

    protected void runOn(PushServiceAdapter pushServiceAdapter) {
        pushServiceAdapter.setAlias(this, this.alias);
    }

    @Override
    protected void execute(Api.Connection connection) {
        runOn((PushServiceAdapter) connection);
    }

    protected Status toStatus(Status status) {
        return status;
    }
}
