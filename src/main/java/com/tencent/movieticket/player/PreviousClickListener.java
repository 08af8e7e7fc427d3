/*
 * Steps back one episode and starts it from position zero.
 */
package com.tencent.movieticket.player;

import android.view.View;

/**
 * Plays the episode before the current one.
 */
class PreviousClickListener implements View.OnClickListener {
    private final PlayerActivity activity;

    PreviousClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // At index 0 there is no earlier episode, so the click is ignored.
        if (activity.currentIndex > 0) {
            activity.playPosition = 0;
            activity.playEpisode(activity.currentIndex - 1);
        }
    }
}
