/*
 * Status callback stub that rejects any status it receives by throwing
 * UnsupportedOperationException.
 */
package com.torsazo.android.push.internal;

import com.google.android.gms.common.api.Status;

public class UnsupportedStatusCallback extends StatusCallback.Stub {
    @Override
    public void onStatus(Status status) {
        throw new UnsupportedOperationException();
    }
}
