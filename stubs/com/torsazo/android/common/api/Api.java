// Stand-in for the platform services' API description (not served): a connection to a service.
package com.torsazo.android.common.api;

public final class Api {
    private Api() {
    }

    public interface Connection {
        void connect();

        void disconnect();

        boolean isConnected();
    }
}
