package com.pribero.super8.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.pribero.sdklite.utils.MyLog;
import com.pribero.super8.R;
import com.pribero.super8.Super8Preferences;
import com.pribero.super8.net.response.bean.FightInfoEntity;
import com.pribero.super8.net.response.bean.HomePageUserInfo;

/**
 * The game's shared state: its sounds (id 1 is the looping background music, 2 to 13 the sound
 * effects), the server time pair used for countdowns, and the current user and fight, which are
 * also kept in Super8Preferences so a screen started again finds them.
 */
public class MyAudioManager {

    private static final String TAG = MyAudioManager.class.getSimpleName();

    private static MyAudioManager instance;

    private Context context;
    private SoundPool soundPool;
    private MediaPlayer mediaPlayer;
    // sound id -> SoundPool sample id, and sound id -> stream id of its last play
    private final SparseIntArray sampleIds = new SparseIntArray();
    private final SparseIntArray streamIds = new SparseIntArray();

    private long severTime;
    private long localTime;

    private HomePageUserInfo userInfo;
    private FightInfoEntity fightInfo;

    private MyAudioManager() {
    }

    public static synchronized MyAudioManager getInstance() {
        if (instance == null) {
            instance = new MyAudioManager();
        }
        return instance;
    }

    /**
     * Loads the sound effects; the background music player is made on its first play.
     */
    public void initSP(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (soundPool != null) {
            return;
        }
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
        soundPool = new SoundPool.Builder().setMaxStreams(12).setAudioAttributes(attributes).build();
        load(2, R.raw.click);
        load(3, R.raw.search);
        load(4, R.raw.get_opponent);
        load(5, R.raw.answer_err);
        load(6, R.raw.fail);
        load(7, R.raw.win);
        load(8, R.raw.game_fen);
        load(9, R.raw.time_4to1);
        load(10, R.raw.good);
        load(11, R.raw.great);
        load(12, R.raw.perfect);
        load(13, R.raw.miss_question);
    }

    private void load(int id, int rawId) {
        try {
            sampleIds.put(id, soundPool.load(context, rawId, 1));
        } catch (Exception e) {
            MyLog.e(TAG, "load sound " + id + ": " + e.getMessage());
        }
    }

    /**
     * Id 1 starts the looping background music when music is on; other ids play their effect
     * when sound is on (id 3, the search radar, plays twice).
     */
    public void play(int id) {
        if (context == null) {
            return;
        }
        if (id == 1) {
            if (Super8Preferences.getInstance().isOpenMusic()) {
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(context, R.raw.back_audio);
                    if (mediaPlayer == null) {
                        return;
                    }
                }
                mediaPlayer.setLooping(true);
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
        } else if (Super8Preferences.getInstance().isOpenSound() && soundPool != null) {
            int sampleId = sampleIds.get(id);
            if (sampleId != 0) {
                streamIds.put(id, soundPool.play(sampleId, 1, 1, 0, id == 3 ? 1 : 0, 1));
            }
        }
    }

    /**
     * Stops the background music.
     */
    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Stops the effect that the last play(id) started.
     */
    public void stopSoundPool(int id) {
        int streamId = streamIds.get(id);
        if (soundPool != null && streamId != 0) {
            soundPool.stop(streamId);
            streamIds.delete(id);
        }
    }

    public long getSeverTime() {
        return severTime;
    }

    public void setSeverTime(long severTime) {
        this.severTime = severTime;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public HomePageUserInfo getUserInfo(Context context) {
        if (userInfo == null) {
            Super8Preferences.init(context);
            userInfo = Super8Preferences.getInstance().getUserInfo();
        }
        return userInfo;
    }

    public void setUserInfo(Context context, HomePageUserInfo userInfo) {
        this.userInfo = userInfo;
        Super8Preferences.init(context);
        Super8Preferences.getInstance().saveUserInfo(userInfo);
    }

    public FightInfoEntity getFightInfo(Context context) {
        if (fightInfo == null) {
            Super8Preferences.init(context);
            fightInfo = Super8Preferences.getInstance().getFightInfo();
        }
        return fightInfo;
    }

    public void setFightInfo(Context context, FightInfoEntity fightInfo) {
        this.fightInfo = fightInfo;
        Super8Preferences.init(context);
        Super8Preferences.getInstance().saveFightInfo(fightInfo);
    }
}
