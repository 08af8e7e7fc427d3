// Stand-in for the watch platform services' connection result (not served): why a client could not
// connect, as an error code.
package com.torsazo.android.common;

public final class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
