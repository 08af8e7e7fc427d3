/*
 * Forwards clicks to the activity's media controller, which pauses or resumes and keeps its bars
 * showing. Clicks before the controller exists are ignored.
 */
package com.tencent.movieticket.player;

import android.view.View;

/**
 * The controller's action button pauses or resumes playback.
 */
class PlayClickListener implements View.OnClickListener {
    private final PlayerActivity activity;

    PlayClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mediaController != null) {
            activity.mediaController.togglePlaybackAndShow();
        }
    }
}
