/*
 * Maps a list tap to an episode index and starts that episode at position zero.
 */
package com.tencent.movieticket.player;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picking another episode in the list plays it from the start.
 */
class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
    private final PlayerActivity activity;

    EpisodeItemClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the episode already loaded is ignored, unless no episode is current yet, in
        // which case it starts anyway.
        if (position != activity.currentIndex || activity.currentEpisode == null) {
            activity.playPosition = 0;
            activity.playEpisode(position);
        }
    }
}
