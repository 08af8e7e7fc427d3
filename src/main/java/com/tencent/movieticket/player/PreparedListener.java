package com.tencent.movieticket.player;

import android.media.MediaPlayer;

/**
 * Marks the view prepared, enables its controller, then carries out the seek and start that were
 * asked for while the player was preparing, and hands on to the listener set on the view.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final QQLiveVideoView view;

    PreparedListener(QQLiveVideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        view.prepared = true;
        if (view.mediaController != null) {
            view.mediaController.setEnabled(true);
        }
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        if (view.videoWidth != 0 && view.videoHeight != 0) {
            view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
        }
        if (view.seekRequested != 0) {
            view.seekTo(view.seekRequested);
            view.seekRequested = 0;
        }
        if (view.startRequested) {
            view.start();
        }
        if (view.preparedListener != null) {
            view.preparedListener.onPrepared(mp);
        }
    }
}
