/*
 * Click handler that finishes the activity regardless of the clicked view, the same action as
 * BackClickListener.
 */
package com.tencent.movieticket.player;

import android.view.View;

/**
 * The controller's back button leaves the player.
 */
class ForwardClickListener implements View.OnClickListener {
    private final PlayerActivity activity;

    ForwardClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
