/*
 * Plays an audio file through one shared, lazily created MediaPlayer held in a static field, so a
 * new play call replaces whatever was playing. release frees the player and clears the field, so
 * the next play builds a fresh one.
 */
package com.tencent.movieticket.film.extend;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaManager {
    private static MediaPlayer player;

    public static void pause(){
        if(player != null && player.isPlaying()){
            player.pause();
        }
    }

    public static void play(String filePath,MediaPlayer.OnCompletionListener completionListener) throws IOException {
        if(player == null){
            player = new MediaPlayer();
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // After a playback error the player is reset, letting the next play set a new
                    // data source.
                    player.reset();
                    return false;
                }
            });
        }else {
            // A reused player must be reset to the idle state before setDataSource can be called
            // again.
            player.reset();
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(completionListener);
        player.setDataSource(filePath);
        // prepare is synchronous: it blocks until the file is ready and passes IOException on to
        // the caller.
        player.prepare();
        player.start();

    }

    public static void stop() {
        if(player != null){
            player.stop();
        }
    }

    public static void release(){
        if(player != null) {
            player.release();
            player = null;
        }
    }

}
