// Stand-in for the qqlive player SDK's TVK_DlnaFactory (not served): the DLNA manager of the SDK's
// proxy factory, which on this host has none (null).
package com.tencent.qqlive.mediaplayer.api;

public final class TVK_DlnaFactory {
    private TVK_DlnaFactory() {
    }

    public static TVK_IDlnaMgr getDlnaInstance() {
        return TVK_SDKMgr.getProxyFactory().getDlnaInstance();
    }
}
