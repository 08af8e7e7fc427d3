package com.galdeza.lib_cnvideo.ui;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * The player screen's main-thread handler; it holds the screen weakly so a queued message does not
 * keep a closed screen alive.
 */
class PlayerHandler extends Handler {
    final WeakReference<BaseGaldezaPlayerActivity> activity;

    PlayerHandler(BaseGaldezaPlayerActivity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
