// Stand-in for the video SDK's play manager without the download proxy (the player opens the stream itself): one instance.
package com.tencent.qqlive.mediaplayer.playmanager;

import com.tencent.httpproxy.api.IPlayManager;

public class LocalPlayManager implements IPlayManager {

    private static final LocalPlayManager INSTANCE = new LocalPlayManager();

    private LocalPlayManager() {
    }

    public static LocalPlayManager getInstance() {
        return INSTANCE;
    }
}
