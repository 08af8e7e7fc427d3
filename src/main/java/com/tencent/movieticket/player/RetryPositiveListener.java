package com.tencent.movieticket.player;

import android.content.DialogInterface;

/**
 * Retry after a network error: the current episode's address, or the episode list when none is
 * loaded yet.
 */
class RetryPositiveListener implements DialogInterface.OnClickListener {
    private final PlayerActivity activity;

    RetryPositiveListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.currentEpisode != null) {
            activity.reloadCurrentEpisode();
        } else {
            activity.loadFromIntent();
        }
    }
}
