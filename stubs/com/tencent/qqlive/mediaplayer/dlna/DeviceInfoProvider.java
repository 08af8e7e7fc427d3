// Stand-in for the qqlive player SDK's DeviceInfoProvider (not served; not in the tree).
package com.tencent.qqlive.mediaplayer.dlna;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the devices of the searched type out of a search result and describes each one.
 */
public class DeviceInfoProvider {
    private static DeviceInfoProvider instance;

    public static synchronized DeviceInfoProvider getInstance() {
        if (instance == null) {
            instance = new DeviceInfoProvider();
        }
        return instance;
    }

    /**
     * The devices whose type is filter (all of them for a null filter); null for no result.
     */
    public List<DeviceWrapper> getDevices(List<DeviceWrapper> result, String filter) {
        if (result == null) {
            return null;
        }
        List<DeviceWrapper> devices = new ArrayList<DeviceWrapper>();
        for (DeviceWrapper wrapper : result) {
            if (filter == null || filter.equals(wrapper.deviceType)) {
                devices.add(wrapper);
            }
        }
        return devices;
    }

    public DeviceInfo getDeviceInfo(DeviceWrapper wrapper) {
        DeviceInfo info = new DeviceInfo();
        info.mainName = wrapper.friendlyName;
        info.subName = wrapper.modelName;
        info.usable = wrapper.hasAVTransport;
        return info;
    }
}
