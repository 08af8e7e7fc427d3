// Stand-in for the qqlive player SDK's DlnaListener (not served; not in the tree).
package com.tencent.qqlive.mediaplayer.dlna;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;

/**
 * Told by DlnaManager of a changed device list, of the video info of a cast and of each cast state.
 */
public interface DlnaListener {
    void onDlnaDeviceChange();

    void OnNetVideoInfo(TVK_NetVideoInfo netVideoInfo);

    void onStateChanged(int state);
}
