/*
 * Loads a list of sound files into a single-stream SoundPool and plays them by list position,
 * stopping the previous stream before each play.
 */
package com.tencent.movieticket.business.utils;

import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v4.util.ArrayMap;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 音效池，支持 播放， 停止
 */
public class SoundPoolManager {

    private int currentStreamId;
    /**
     * Maps list index to SoundPool sound id; a file that is missing or fails to load leaves its
     * index absent, so play for that index does nothing.
     */
    private Map<Integer, Integer> soundIds = new ArrayMap<>();
    private SoundPool soundPool;
    private List<String> soundPaths;

    public SoundPoolManager(List<String> soundPaths) {
        // At most one stream plays at a time, on the music audio stream.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        loadSounds(soundPaths);
    }

    private void loadSounds(List<String> soundPaths) {
        this.soundPaths = soundPaths;
        if (this.soundPaths != null) {
            for (int i = 0; i < soundPaths.size(); i++) {
                String path = soundPaths.get(i);
                File file = new File(path);
                if (file.exists()) {
                    try {
                        soundIds.put(i, soundPool.load(path, 0));
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }

    /**
     * 释放音效池
     */
    public void release() {
        soundPool.release();
        try {
            for (int k : soundIds.keySet()) {
                soundPool.unload(soundIds.get(k));
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 播放第execIndex个音频
     *
     * @param execIndex execIndex
     */
    public void play(int execIndex) {
        stop();
        Integer execSound = soundIds.get(execIndex);
        if (execSound != null) {
            // Plays at full left and right volume, priority 0, no loop, normal rate. The returned
            // stream id is kept for stop, and 0 means the play failed.
            currentStreamId = soundPool.play(execSound, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /**
     * 停止前一个音频
     */
    public void stop() {
        if (currentStreamId != 0) {
            soundPool.stop(currentStreamId);
        }
    }
}
