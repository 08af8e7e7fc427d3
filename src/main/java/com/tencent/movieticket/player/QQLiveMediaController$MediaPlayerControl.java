package com.tencent.movieticket.player;

/**
 * Playback calls the controller makes; times in milliseconds, buffer 0-100.
 */
public interface QQLiveMediaController$MediaPlayerControl {
    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int pos);

    boolean isPlaying();

    int getBufferPercentage();

    int getAudioSessionId();
}
