package com.tencent.movieticket.player;

import android.content.DialogInterface;

/**
 * Giving up after a network error leaves the player.
 */
class RetryNegativeListener implements DialogInterface.OnClickListener {
    private final PlayerActivity activity;

    RetryNegativeListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
