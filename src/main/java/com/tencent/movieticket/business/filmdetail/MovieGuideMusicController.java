/*
 * Plays a looping audio track from a URL and spins a given view while that track is meant to be
 * playing. play() lazily creates one MediaPlayer, resets it and installs prepare and completion
 * callbacks. It then either starts async preparation or, on a network other than none or Wi-Fi,
 * consults UIConfigManager and C.statusCode to start, give up or ask through a dialog. The playing
 * flag and resumePosition are shared under this object's lock between play, pause, stop and the
 * callbacks. pause() keeps the player and records the position, while stop() releases it and
 * zeroes the position.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.tencent.movieticket.C;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.NetHelper;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.WYLogger;
import com.tencent.movieticket.view.dialog.TorvitorDialog;

/**
 * 电影指南音乐自动播放
 */
public class MovieGuideMusicController {
    private final String logTag = "MovieGuideMusicController";
    private final Context context;
    private final View animatedView;
    private MediaPlayer mediaPlayer;
    private Animation rotateAnimation;
    private String sourceUrl;
    /**
     * Millisecond position recorded by pause() and sought to after the next preparation; set back
     * to 0 when the track completes or stop() runs.
     */
    private int resumePosition;
    /**
     * True from the moment play() commits to starting, before preparation ends, so it means
     * intended playback rather than audible sound; pause, stop, the dialog's cancel button and a
     * setDataSource or prepare failure clear it.
     */
    private boolean playing;

    public MovieGuideMusicController(Context context, View animatedView) {
        super();
        this.context = context;
        this.animatedView = animatedView;
        // A linear interpolator makes the rotation loaded from resources turn at a constant rate.
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.guide_music_rotate_anim);
        rotateAnimation.setInterpolator(interpolator);
    }

    private void showNetworkDialog() {
        // Posted so the dialog is built and shown on the UI thread that owns animatedView, even
        // when play() runs on another thread.
        animatedView.post(new Runnable() {
            @Override
            public void run() {
                final TorvitorDialog.Builder builder = new TorvitorDialog.Builder(context);
                builder.setTitle(R.string.network_tip_title);
                builder.setMessage(R.string.network_tip_msg);
                builder.setPositiveButton(R.string.network_tip_in_use_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Recording 1 sends later play() calls on a mobile network straight to
                        // playback; playback resumes here only if nothing paused or stopped while
                        // the dialog was open, since stop() also nulls the player.
                        C.statusCode = 1;
                        synchronized (MovieGuideMusicController.this) {
                            if (playing && mediaPlayer != null) {
                                startPlayback();
                            }
                        }
                    }
                });
                builder.setNegativeButton(R.string.network_tip_in_use_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Recording 0 makes later play() calls on a mobile network give up
                        // silently instead of showing this dialog again.
                        C.statusCode = 0;
                        synchronized (MovieGuideMusicController.this) {
                            playing = false;
                        }
                        animatedView.clearAnimation();
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Must follow reset() in play(), because setDataSource is only valid on an idle player.
     * Preparation is asynchronous and sound starts in onPrepared. Any exception is logged and
     * clears playing.
     */
    private void startPlayback() {
        try {
            mediaPlayer.setDataSource(sourceUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            WYLogger.logError(logTag, e.getMessage(), e);
            playing = false;
        }
    }

    public synchronized void play() {
        // Does nothing when already playing or when no URL was set, so repeated calls don't
        // restart the track.
        if (!playing && !TextUtils.isEmpty(sourceUrl)) {
            playing = true;
            // Created once and kept across pause and play; stop() releases it and nulls this
            // field, so the next call builds a new one.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // reset() puts a reused player back into the idle state that setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    synchronized (MovieGuideMusicController.this) {
                        // pause() or stop() may have run during asynchronous preparation;
                        // returning here keeps a cancelled track silent.
                        if (!playing) {
                            return;
                        }
                        animatedView.startAnimation(rotateAnimation);
                        MovieGuideMusicController.this.mediaPlayer.setLooping(true);
                        MovieGuideMusicController.this.mediaPlayer.start();
                        // Seeking after start resumes where pause() left off: a pause at 42000 ms
                        // re-prepares from the URL, then jumps back to 42000.
                        if (resumePosition > 0 && MovieGuideMusicController.this.mediaPlayer != null) {
                            MovieGuideMusicController.this.mediaPlayer.seekTo(resumePosition);
                        }
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Clears the saved position so the next play starts from the beginning.
                    resumePosition = 0;
                    animatedView.clearAnimation();
                }
            });
            // No network and Wi-Fi both start at once; any other state is treated as mobile data
            // and gated below.
            final NetHelper.NetState netState = NetHelper.getNetworkState(context);
            switch (netState) {
                case NET_NO:
                case NET_WIFI:
                    startPlayback();
                    break;
                default:
                    // With mobile downloads disallowed, statusCode 0 gives up, any value other
                    // than 0 or 1 shows the dialog, and 1 falls through to playback; when they are
                    // allowed, playback starts whatever the status.
                    if (!UIConfigManager.getInstance().isAllow3gDownload() && C.statusCode == 0) {
                        playing = false;
                        animatedView.clearAnimation();
                    } else if (!UIConfigManager.getInstance().isAllow3gDownload() && C.statusCode != 1) {
                        showNetworkDialog();
                    } else {
                        startPlayback();
                    }
                    break;
            }
        }
    }

    /**
     * Not locked; the new URL is read only by the next play() call that passes its guard.
     */
    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public synchronized void pause() {
        if (playing) {
            playing = false;
            if (mediaPlayer != null) {
                animatedView.post(new Runnable() {
                    @Override
                    public void run() {
                        animatedView.clearAnimation();
                    }
                });
                // The position is recorded only if sound is actually running; a pause during
                // preparation keeps the earlier resumePosition and relies on onPrepared seeing
                // playing false.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    resumePosition = mediaPlayer.getCurrentPosition();
                }
            }
        }
    }

    public synchronized void stop() {
        playing = false;
        if (mediaPlayer != null) {
            animatedView.post(new Runnable() {
                @Override
                public void run() {
                    animatedView.clearAnimation();
                }
            });
            // The player is released and the field nulled, so the dialog callback and the next
            // play() see it as gone.
            mediaPlayer.stop();
            resumePosition = 0;
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public void hide() {
        animatedView.setVisibility(View.GONE);
    }

}
