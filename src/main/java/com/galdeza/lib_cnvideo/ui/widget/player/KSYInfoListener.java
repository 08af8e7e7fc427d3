package com.galdeza.lib_cnvideo.ui.widget.player;

import com.ksyun.media.player.IMediaPlayer;

class KSYInfoListener implements IMediaPlayer.OnInfoListener {
    final KSYVideoView videoView;

    KSYInfoListener(KSYVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // 701 and 702 are buffering start and end: state 6 while buffering, then back to playing
        // or paused, whichever was asked for.
        if (what == 701) {
            videoView.state = 6;
        } else if (what == 702 && videoView.state == 6) {
            videoView.state = videoView.targetState == 3 ? 3 : 4;
        }
        if (videoView.infoListener != null) {
            return videoView.infoListener.onInfo(mp, what, extra);
        }
        return false;
    }
}
