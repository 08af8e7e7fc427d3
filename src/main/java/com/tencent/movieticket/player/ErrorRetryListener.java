package com.tencent.movieticket.player;

import android.content.DialogInterface;

/**
 * The player error is retried: the current episode's address is fetched again.
 */
class ErrorRetryListener implements DialogInterface.OnClickListener {
    private final PlayerActivity activity;

    ErrorRetryListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.reloadCurrentEpisode();
    }
}
