/*
 * Plays a looping audio stream from audioUrl and runs the view's background AnimationDrawable as a
 * playing indicator. play sets up a MediaPlayer and then checks the network: with no network or on
 * Wi-Fi it plays at once. On any other network it consults the 3G download setting and the shared
 * C.statusCode, which the data-usage dialog sets to 0 on confirm (stay silent) or 1 on cancel
 * (play). The playing flag blocks re-entry, pause keeps the position for the next play, and stop
 * releases the player; all three are synchronized.
 */
package com.tencent.movieticket.main.daysign;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.tencent.movieticket.C;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.NetHelper;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.WYLogger;
import com.tencent.movieticket.view.dialog.RoundAngleImageDialog;
import com.tencent.movieticket.view.dialog.TorvitorDialog;

public class DaySignMusicController {

    private final Context context;
    private final View view;
    private AnimationDrawable animation;
    private MediaPlayer mediaPlayer;
    private String audioUrl; // 音频地址
    private int resumePosition;
    private boolean playing;

    public DaySignMusicController(Context context, View view) {
        super();
        this.context = context;
        this.view = view;
        // The view's background must be an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) this.view.getBackground();
    }
    
    /** 流量使用提示 */
    private void promptDataUsage() {
        // Posted to the view so the dialog is shown on the view's thread.
        view.post(new Runnable() {

            @Override
            public void run() {
                new RoundAngleImageDialog(context).showDialog(context.getString(R.string.torvitor_network_notice),
                                    context.getString(R.string.torvitor_network_music),
                                    context.getString(R.string.torvitor_network_negative),
                                    context.getString(R.string.torvitor_network_positive), new TorvitorDialog.ShowDialogListener() {

                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                // 0 makes later play calls on mobile data stop without prompting
                                // again, unless 3G download is allowed.
                                C.statusCode = 0;
                                playing = false;
                                animation.stop();
                            }
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                                // 1 makes later play calls on mobile data play without prompting.
                                C.statusCode = 1;
                                prepareAndPlay();
                            }
                        });
            }
        });
    }
    
    /** 准备并播放 */
    private void prepareAndPlay() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            // Preparation is asynchronous; the animation and playback start only in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            WYLogger.logVerbose("daysign", e.getMessage(), e);
        }
    }
    
    /** 播放音乐 */
    public synchronized void play() {
        // Does nothing while already playing or when no URL has been set.
        if (playing || TextUtils.isEmpty(audioUrl)) {
            return;
        }
        playing = true;
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // reset puts a reused player back in its idle state so setDataSource can be called again.
        mediaPlayer.reset();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                animation.start();
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                // Resumes from the position saved by pause; stop sets it back to 0.
                if (resumePosition > 0) {
                    if (null != mediaPlayer) {
                        mediaPlayer.seekTo(resumePosition);
                    }
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                resumePosition = 0;
                animation.stop();
            }
        });
        // 检测网络情况
        NetHelper.NetState state = NetHelper.getNetworkState(context);
        switch (state) {
        // No network is handled the same as Wi-Fi and plays directly.
        case NET_NO:
        case NET_WIFI:
            prepareAndPlay();
            break;
        default: // 默认被当成流量
            // With 3G download off: status 0 stays silent, status 1 plays, and any other value
            // shows the prompt. With 3G download on, it always plays.
            if (!UIConfigManager.getInstance().isAllow3gDownload() && C.statusCode == 0) {
                playing = false;
                animation.stop();
            } else if (!UIConfigManager.getInstance().isAllow3gDownload() && C.statusCode != 1) {
                promptDataUsage();
            } else {
                prepareAndPlay();
            }
            break;
        }
    }
    
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /** 暂停播放 */
    public synchronized void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        if (null != mediaPlayer) {
            // The animation stop is posted to the view, while the player is paused right away.
            view.post(new Runnable() {
                @Override
                public void run() {
                    animation.stop();                    
                }
            });
            mediaPlayer.pause();
            // Saved so the next play, which resets and prepares again, can seek back to this
            // point.
            resumePosition = mediaPlayer.getCurrentPosition();
        }
    }
    
    /** 停止播放 */
    public synchronized void stop() {
        playing = false;
        if (null != mediaPlayer) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    animation.stop();                    
                }
            });
            // The player is released and dropped, so the next play builds a new one and starts
            // from the beginning.
            mediaPlayer.stop();
            resumePosition = 0;
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    
    public synchronized boolean isPlaying() {
        return playing;
    }
}
