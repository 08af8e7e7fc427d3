package com.tencent.movieticket.player;

import android.media.MediaPlayer;

/**
 * A player error is retried from the last position; retryPlayback shows the error dialog once the
 * retries are used up.
 */
class ErrorListener2 implements MediaPlayer.OnErrorListener {
    private final PlayerActivity activity;

    ErrorListener2(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.isPrepared = false;
        activity.retryCount++;
        activity.retryPlayback(what);
        return true;
    }
}
