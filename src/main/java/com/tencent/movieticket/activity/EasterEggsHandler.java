package com.tencent.movieticket.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 198502, sent a second after the first act shows, starts its scrolling.
 */
class EasterEggsHandler extends Handler {
    final EasterEggsActivity activity;

    EasterEggsHandler(EasterEggsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 198502 && !activity.paused) {
            activity.scheduleScroll();
        }
    }
}
