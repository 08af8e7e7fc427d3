package com.tencent.movieticket.player;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 hides the strip once its timeout has passed.
 */
class StatusBarHandler extends Handler {
    private final StatusBar statusBar;

    StatusBarHandler(StatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            statusBar.hide();
        }
    }
}
