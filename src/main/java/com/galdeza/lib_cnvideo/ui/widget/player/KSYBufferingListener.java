/*
 * Forwards each buffering percent update from the player to the buffering listener set on
 * KSYVideoView; with none set, the update is dropped.
 */
package com.galdeza.lib_cnvideo.ui.widget.player;

import com.ksyun.media.player.IMediaPlayer;

class KSYBufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
    final KSYVideoView videoView;

    KSYBufferingListener(KSYVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if(videoView.bufferingUpdateListener!=null){
            videoView.bufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    }
}
