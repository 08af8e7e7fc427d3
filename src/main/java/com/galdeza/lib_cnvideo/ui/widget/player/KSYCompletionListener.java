package com.galdeza.lib_cnvideo.ui.widget.player;

import com.ksyun.media.player.IMediaPlayer;

class KSYCompletionListener implements IMediaPlayer.OnCompletionListener {
    final KSYVideoView videoView;

    KSYCompletionListener(KSYVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // State 5 marks the end of the stream; it still counts as a playback state.
        videoView.state = 5;
        videoView.targetState = 5;
        if (videoView.completionListener != null) {
            videoView.completionListener.onCompletion(mp);
        }
    }
}
