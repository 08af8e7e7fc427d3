package com.pribero.sdk.net;

import com.pribero.sdk.utils.SDKLogger;

/**
 * Settings of the network layer.
 */
public class NetConfigure {

    private static final NetConfigure INSTANCE = new NetConfigure();

    private NetConfigure() {
    }

    public static NetConfigure getInstance() {
        return INSTANCE;
    }

    /**
     * Debug mode logs what the layer does (see {@link SDKLogger}).
     */
    public void setDebugMode(boolean debug) {
        SDKLogger.setLogEnabled(debug);
    }
}
