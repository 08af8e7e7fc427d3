// Stand-in for the qqlive player SDK's CastStateCallback (not served; not in the tree).
package com.tencent.qqlive.mediaplayer.dlna;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;

/**
 * Takes the cast controller's state into DlnaManager and tells its listeners; an error state (8)
 * carries its error code.
 */
class CastStateCallback implements DlnaCastController.CastStateListener {
    private final DlnaManager manager;

    CastStateCallback(DlnaManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStateChanged(int state, int error) {
        manager.dlnaStatus = manager.convertStatus(state);
        if (manager.dlnaStatus == 8) {
            manager.statusError = error;
        }
        manager.callListeners(manager.dlnaStatus);
    }

    @Override
    public void onNetVideoInfo(TVK_NetVideoInfo netVideoInfo) {
        manager.callNetVideoInfoListeners(netVideoInfo);
    }
}
