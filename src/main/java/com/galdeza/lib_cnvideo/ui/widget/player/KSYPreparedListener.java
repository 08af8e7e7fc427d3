/*
 * Handles player preparation for KSYVideoView. It stores the video size and resizes the surface,
 * applies a seek requested before preparation, starts playback if start was requested, and then
 * notifies the caller's listener.
 */
package com.galdeza.lib_cnvideo.ui.widget.player;

import com.ksyun.media.player.IMediaPlayer;

class KSYPreparedListener implements IMediaPlayer.OnPreparedListener {
    final KSYVideoView videoView;

    KSYPreparedListener(KSYVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        videoView.mediaPlayer.pause();
        // Set before seek and start, since both act only once the state is outside idle, preparing
        // and error; pausing first means playback begins only through start.
        videoView.state = 2;
        videoView.videoWidth2 = videoView.mediaPlayer.getVideoWidth();
        videoView.videoHeight2 = videoView.mediaPlayer.getVideoHeight();
        videoView.setVideoSize(videoView.mediaPlayer.getVideoWidth(),
            videoView.mediaPlayer.getVideoHeight());
        videoView.requestLayout();
        if (videoView.seekPosition != 0) {
            videoView.seek(videoView.seekPosition);
        }
        if (videoView.targetState == 3) {
            videoView.start();
        }
        if (videoView.preparedListener != null) {
            videoView.preparedListener.onPrepared(mp);
        }
    }
}
