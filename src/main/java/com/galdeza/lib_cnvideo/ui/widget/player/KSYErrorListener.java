package com.galdeza.lib_cnvideo.ui.widget.player;

import com.ksyun.media.player.IMediaPlayer;

class KSYErrorListener implements IMediaPlayer.OnErrorListener {
    final KSYVideoView videoView;

    KSYErrorListener(KSYVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // -1 is the error state, so the view leaves its playback states until the video is
        // opened again.
        videoView.state = -1;
        videoView.targetState = -1;
        if (videoView.errorListener != null) {
            videoView.errorListener.onError(mp, what, extra);
        }
        return true;
    }
}
