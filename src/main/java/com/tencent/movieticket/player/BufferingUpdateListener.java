/*
 * Writes each buffering percentage from the media player straight into the view's field,
 * overwriting the previous value and doing nothing else.
 */
package com.tencent.movieticket.player;

import android.media.MediaPlayer;

/**
 * Stores the buffered percentage that getBufferPercentage reports.
 */
class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    private final QQLiveVideoView view;

    BufferingUpdateListener(QQLiveVideoView view) {
        this.view = view;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        view.bufferPercentage = percent;
    }
}
