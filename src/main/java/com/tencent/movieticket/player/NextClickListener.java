/*
 * Advances to the next episode and starts it from position zero.
 */
package com.tencent.movieticket.player;

import android.view.View;

/**
 * Plays the episode after the current one.
 */
class NextClickListener implements View.OnClickListener {
    private final PlayerActivity activity;

    NextClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing while no list is loaded or on the last episode. For example, with 5
        // episodes, index 4 stays put.
        if (activity.episodes != null && activity.currentIndex < activity.episodes.size() - 1) {
            activity.playPosition = 0;
            activity.playEpisode(activity.currentIndex + 1);
        }
    }
}
