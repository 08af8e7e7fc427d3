package com.galdeza.lib_cnvideo.ui.widget.player;

/**
 * Told by KSYVideoView when playback starts (true) or pauses (false).
 */
public interface KSYPlayStateListener {
    void onPlayStateChanged(boolean playing);
}
