package com.galdeza.lib_cnvideo.ui.widget.player;

import android.view.SurfaceHolder;

class KSYSurfaceCallback implements SurfaceHolder.Callback {
    final KSYVideoView videoView;

    KSYSurfaceCallback(KSYVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoView.surfaceHolder = holder;
        if (videoView.mediaPlayer != null) {
            videoView.mediaPlayer.setDisplay(holder);
        }
        // A video whose surface went away (state 8) opens again on the new surface.
        videoView.onSurfaceChanged();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoView.surfaceHolder = null;
        videoView.onSurfaceChanged();
        // Without a surface the player is let go; state 8 keeps the wish to play for the next
        // surface. A paused buffering (state 7 asked above) keeps its player.
        if (videoView.mediaPlayer != null && videoView.targetState != 7) {
            videoView.mediaPlayer.reset();
            videoView.mediaPlayer.release();
            videoView.mediaPlayer = null;
            videoView.state = 8;
        }
    }
}
