package com.tencent.movieticket.player;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Hides the controls on a player error and lets the listener set on the view handle it. The error
 * counts as handled either way, so the player does not go on to report completion.
 */
class ErrorListener implements MediaPlayer.OnErrorListener {
    private final QQLiveVideoView view;

    ErrorListener(QQLiveVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(view.TAG, "Error: " + what + "," + extra);
        view.startRequested = false;
        view.hideControls();
        if (view.errorListener != null) {
            view.errorListener.onError(mp, what, extra);
        }
        return true;
    }
}
