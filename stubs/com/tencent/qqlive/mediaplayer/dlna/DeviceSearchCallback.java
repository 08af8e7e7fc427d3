// Stand-in for the qqlive player SDK's DeviceSearchCallback (not served; not in the tree).
package com.tencent.qqlive.mediaplayer.dlna;

import java.util.List;

/**
 * Tells DlnaManager's listeners that the device list changed when a search ends.
 */
class DeviceSearchCallback implements DlnaDeviceSearcher.SearchListener {
    private final DlnaManager manager;

    DeviceSearchCallback(DlnaManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSearchFinished(List<DeviceWrapper> devices) {
        manager.callDlnaDeviceChangeListeners();
    }
}
