// Stand-in for the qqlive player SDK's TVK_IDlnaMgr (not served): casting to a TV on the local network.
package com.tencent.qqlive.mediaplayer.api;

public interface TVK_IDlnaMgr {

    void search(boolean restart);

    boolean isHasDevice();

    java.util.List<TVK_DlnaDevice> getAvaiableDevice();

    void switchCastDevice(TVK_DlnaDevice device);

    int getCurrentStatus();

    int getVolume();

    long getCurrentPostion();
}
