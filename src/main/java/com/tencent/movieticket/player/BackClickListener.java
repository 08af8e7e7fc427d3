/*
 * Click handler that finishes the activity it was built with, whatever view was clicked.
 */
package com.tencent.movieticket.player;

import android.view.View;

/**
 * The header's back area leaves the player.
 */
class BackClickListener implements View.OnClickListener {
    private final PlayerActivity activity;

    BackClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
