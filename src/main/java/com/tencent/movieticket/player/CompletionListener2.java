package com.tencent.movieticket.player;

import android.media.MediaPlayer;

/**
 * An episode that ends goes on to the next one; after the last one the player closes.
 */
class CompletionListener2 implements MediaPlayer.OnCompletionListener {
    private final PlayerActivity activity;

    CompletionListener2(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.isPrepared = false;
        activity.playPosition = 0;
        activity.playEpisode(activity.currentIndex + 1);
    }
}
