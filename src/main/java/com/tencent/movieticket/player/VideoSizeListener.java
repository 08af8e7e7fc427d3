package com.tencent.movieticket.player;

import android.media.MediaPlayer;

/**
 * Keeps the view's video size in step with the player, so onMeasure can keep the aspect ratio.
 */
class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    private final QQLiveVideoView view;

    VideoSizeListener(QQLiveVideoView view) {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        if (view.videoWidth != 0 && view.videoHeight != 0) {
            view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
            view.requestLayout();
        }
    }
}
