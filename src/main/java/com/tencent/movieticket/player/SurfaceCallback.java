/*
 * Ties the video view's player to its surface. On creation the holder is stored and the video
 * opened. Pending seek and start requests are applied only when the surface size matches the
 * prepared video. Destruction clears the holder, hides the controls and releases the player.
 */
package com.tencent.movieticket.player;

import android.view.SurfaceHolder;

/**
 * Opens the video once the surface exists and releases the player when the surface goes away.
 */
class SurfaceCallback implements SurfaceHolder.Callback {
    private final QQLiveVideoView view;

    SurfaceCallback(QQLiveVideoView view) {
        this.view = view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        view.surfaceHolder = holder;
        view.openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (view.mediaPlayer != null && view.prepared && view.videoWidth == width && view.videoHeight == height) {
            if (view.seekRequested != 0) {
                view.seekTo(view.seekRequested);
                // Reset to 0 so the pending seek is applied once; 0 means no seek is waiting.
                view.seekRequested = 0;
            }
            if (view.startRequested) {
                view.start();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        view.surfaceHolder = null;
        view.hideControls();
        view.release();
    }
}
