// Stand-in for the qqlive player SDK's TVK_IDlnaMgr (not served): casting to a TV on the local network.
package com.tencent.qqlive.mediaplayer.api;

public interface TVK_IDlnaMgr {

    void search(boolean restart);
}
