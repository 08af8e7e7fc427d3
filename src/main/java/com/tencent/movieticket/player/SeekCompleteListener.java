/*
 * Bridges the player's seek-complete callback to the activity: each completed seek calls
 * hideLoading on the PlayerActivity passed in.
 */
package com.tencent.movieticket.player;

import android.media.MediaPlayer;

/**
 * A finished seek takes the loading panel away.
 */
class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    private final PlayerActivity activity;

    SeekCompleteListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        activity.hideLoading();
    }
}
