package com.tencent.movieticket.player;

import android.media.MediaPlayer;

/**
 * Hides the controls when the video ends and hands on to the listener set on the view.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    private final QQLiveVideoView view;

    CompletionListener(QQLiveVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        view.startRequested = false;
        view.hideControls();
        if (view.completionListener != null) {
            view.completionListener.onCompletion(mp);
        }
    }
}
