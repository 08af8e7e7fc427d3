// Stand-in for the qqlive player SDK's DeviceWrapper (not served; not in the tree).
package com.tencent.qqlive.mediaplayer.dlna;

/**
 * A UPnP device found on the local network: its udn, type, names and whether it plays media sent
 * to it (has an AV transport).
 */
public class DeviceWrapper {
    public final String udn;
    public final String deviceType;
    public final String friendlyName;
    public final String modelName;
    public final boolean hasAVTransport;

    public DeviceWrapper(String udn, String deviceType, String friendlyName, String modelName, boolean hasAVTransport) {
        this.udn = udn;
        this.deviceType = deviceType;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.hasAVTransport = hasAVTransport;
    }
}
