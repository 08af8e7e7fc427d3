/*
 * Plays looping background music through a MediaPlayer and short effects through a SoundPool,
 * chosen by integer ids. initAudio, run from the constructor, creates both players and starts a
 * thread that loads the effects and maps ids 2 to 13 to pool sample ids in soundIds. playSound
 * reads the user's music and sound preferences on every call, and getInstance lazily keeps one
 * shared instance.
 */
package com.torvitor.game.wepiaoguess.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.tencent.movieticket.R;
import com.torvitor.game.wepiaoguess.AppPreferenceSuper8;

import java.util.HashMap;

public class MyAudioManager {

    public static final String TAG = MyAudioManager.class.getSimpleName();
    HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
    Context context;
    SoundPool soundPool;
    private static MyAudioManager instance;
    private MediaPlayer mediaPlayer;

    public MyAudioManager(Context context) {
        this.context = context;
        initAudio(context);
    }

    /**
     * The first call's context is kept for the shared instance; later calls ignore their context
     * argument.
     */
    public static MyAudioManager getInstance(Context context) {
        if (instance == null) {
            instance = new MyAudioManager(context);
        }
        return instance;
    }

    /**
     * Tears down the current player and replaces it with a fresh, unstarted one for the same
     * resource, so the music stays silent until playSound(1) starts it.
     */
    public void resetBackgroundMusic() {
        mediaPlayer.pause();
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(context, R.raw.pkbgm);
    }

    // id 1 is the looping background music, all other ids are sound effects
    public void playSound(int id) {
        if (id == 1) {
            if (AppPreferenceSuper8.getInstance(context).isOpenMusic()) {
                // A player that is already running is released and rebuilt, so the track starts
                // again from the beginning instead of continuing.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(context, R.raw.pkbgm);
                }
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        } else {
            if (AppPreferenceSuper8.getInstance(context).isOpenSound()) {
                int loop = 0;
                // In SoundPool a loop count of 1 means one repeat, so effect 3 plays twice and all
                // others play once.
                if (id == 3) {
                    loop = 1;
                }
                int soundId;
                synchronized (soundIds) {
                    // The id must already be mapped: the lookup waits if the loader thread holds
                    // the lock, but an id with no entry returns null, and unboxing that throws
                    // NullPointerException.
                    soundId = soundIds.get(id);
                }
                soundPool.play(soundId, 1, 1, 0, loop, 1);
            }
        }
    }

    public void stopSound(int id) {
        // The argument goes straight to SoundPool.stop, which takes a stream id returned by
        // SoundPool.play, not a key of soundIds.
        soundPool.stop(id);
    }

    public void initAudio(Context context) {
        this.context = context;
        mediaPlayer = MediaPlayer.create(context, R.raw.pkbgm);

        // API 21 and later build the pool with SoundPool.Builder and audio attributes, and older
        // versions use the constructor; both allow 12 simultaneous streams on the music stream
        // type.
        if (android.os.Build.VERSION.SDK_INT >= 21) {

            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(12);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);

            //加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            //SoundPool(int maxStreams, int streamType,int srcQuality)
            //第一个参数：允许有多少个声音流同时播放
            //第二个参数：声音流类型
            //第三个参数：声音的品质
            soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 5);
        }
        //通过load方加载指定音频流返回一个音频ID
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Holding the map's lock for the whole batch makes a playSound call that arrives
                // after this thread took the lock wait until every effect has been queued.
                synchronized (soundIds) {
                soundIds.put(2, soundPool.load(context, R.raw.click, 1));
                soundIds.put(3, soundPool.load(context, R.raw.perfect, 1));
                soundIds.put(4, soundPool.load(context, R.raw.get_opponent, 1));
                soundIds.put(5, soundPool.load(context, R.raw.answer_err, 1));
                soundIds.put(6, soundPool.load(context, R.raw.fail, 1));
                soundIds.put(7, soundPool.load(context, R.raw.time_4to1, 1));
                soundIds.put(8, soundPool.load(context, R.raw.game_fen, 1));
                soundIds.put(9, soundPool.load(context, R.raw.search, 1));
                soundIds.put(10, soundPool.load(context, R.raw.good, 1));
                soundIds.put(11, soundPool.load(context, R.raw.great, 1));
                soundIds.put(12, soundPool.load(context, R.raw.new_user_welcome_video, 1));
                soundIds.put(13, soundPool.load(context, R.raw.miss_question, 1));
                }
            }
        }).start();

        //设置音频流加载监听器
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                MyLog.log(TAG, "onLoadComplete:" + sampleId + " - " + status);
            }
        });
    }
}
