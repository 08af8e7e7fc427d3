package com.galdeza.lib_cnvideo.ui.widget.player;

import com.ksyun.media.player.IMediaPlayer;

class KSYVideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final KSYVideoView videoView;

    KSYVideoSizeListener(KSYVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        // The view measures itself to the new video size on the next layout pass.
        videoView.videoWidth2 = width;
        videoView.videoHeight2 = height;
        videoView.setVideoSize(width, height);
        videoView.requestLayout();
        if (videoView.videoSizeChangedListener != null) {
            videoView.videoSizeChangedListener.onVideoSizeChanged(mp, width, height);
        }
    }
}
