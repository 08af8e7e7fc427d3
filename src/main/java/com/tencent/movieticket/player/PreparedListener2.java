package com.tencent.movieticket.player;

import android.media.MediaPlayer;

/**
 * The episode is ready: the loading panel goes, playback starts and the progress timer runs.
 */
class PreparedListener2 implements MediaPlayer.OnPreparedListener {
    private final PlayerActivity activity;

    PreparedListener2(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.isPrepared = true;
        activity.retryCount = 0;
        activity.hideLoading();
        activity.videoView.start();
        activity.startProgressTimer();
    }
}
