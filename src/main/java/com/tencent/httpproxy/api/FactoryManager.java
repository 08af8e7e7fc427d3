/*
 * Hands out one cached, lazily created instance each of the component, download and play managers
 * through synchronized getters. It picks the implementation when the instance is first built. It
 * also holds integer constants for component kinds and CGI modes, and getvinfo delegates to
 * DownloadFacade.
 */
package com.tencent.httpproxy.api;

import com.tencent.httpproxy.ComponentManager;
import com.tencent.httpproxy.DownloadFacade;
import com.tencent.httpproxy.DownloadManager;
import com.tencent.httpproxy.ProxyPlayManager;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.playmanager.LocalPlayManager;

public class FactoryManager {

    public final static int PLAY = 101;
    public final static int DOWNLOAD = 102;

    /**
     * DEFAULT and NONP2P share the value 2, so code receiving 2 cannot tell them apart.
     */
    public final static int DEFAULT = 2;// 优先使用非p2p的cgi
    public final static int P2P = 1;// 只使用p2p的cgi
    public final static int NONP2P = 2;// 只使用非p2p的cgi
    public final static int JAVA_DW_LIB = 3;// 使用JAVA_DW_LIB cgi
    public final static int DRM_PROXY = 4;// 使用drm代理
    public final static int ALL = 5;

    private static IComponentManager componentManager;
    private static IDownloadManager downloadManager;
    private static IPlayManager playManager;


    /**
     * Returns null until the SDK is authorized. The field stays null then, so a later call tries
     * again.
     */
    public static synchronized IComponentManager getComponentManager() {
        if (componentManager == null && TVK_SDKMgr.isAuthorized()) {
            componentManager = new ComponentManager();
        }
        return componentManager;
    }

    public static synchronized IDownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }

        return downloadManager;
    }

    /**
     * The implementation is chosen once, on the first call. Later changes to useHttpProxyPlayer or
     * the proxy state do not swap it.
     */
    public static synchronized IPlayManager getPlayManager() {
        if (playManager == null) {
            if (MediaPlayerConfig.PlayerConfig.useHttpProxyPlayer && DownloadFacade.isProxyEnabled()) {
                playManager = new ProxyPlayManager();
            } else {
                playManager = LocalPlayManager.getInstance();
            }
        }

        return playManager;
    }


    /**
     * Not synchronized and not cached here; the type is passed straight through to DownloadFacade.
     */
    public static IGetvinfoCGI getvinfo(int type) {
        return DownloadFacade.getVinfoCGI(type);
    }

}
