package com.tencent.movieticket.player;

import android.os.Handler;

import java.util.List;

/**
 * Loads a cover's episodes off the UI thread and hands the list to the handler as message 0.
 */
class CoverFetchThread extends Thread {
    private final MediaUrl mediaUrl;
    private final Handler handler;
    private final String coverId;

    CoverFetchThread(MediaUrl mediaUrl, Handler handler, String coverId) {
        this.mediaUrl = mediaUrl;
        this.handler = handler;
        this.coverId = coverId;
    }

    @Override
    public void run() {
        List episodes = mediaUrl.loadEpisodes(coverId);
        if (handler != null) {
            handler.obtainMessage(0, episodes).sendToTarget();
        }
    }
}
