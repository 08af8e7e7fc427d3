// Stand-in for the platform push client's ReAddListenerCallback (not served; not in the tree).
package com.torsazo.android.push.internal;

import com.google.android.gms.common.api.Status;
import com.torsazo.logging.Logger;

/**
 * Status of a listener registered again after a reconnect: no task waits for it, so it is logged.
 */
class ReAddListenerCallback extends StatusCallback.Stub {
    private final PushServiceAdapter adapter;

    ReAddListenerCallback(PushServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onStatus(Status status) {
        Logger.d("PushServiceAdapter", "re-added listener, status = " + (status == null ? null : status.getStatusCode()));
    }
}
