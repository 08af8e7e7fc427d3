/*
 * Plays a music URL as a looping track while starting and stopping an AnimationDrawable taken from
 * the given view's background. play lazily creates a single MediaPlayer, resets it, wires its
 * prepare and completion callbacks, and then prepares it asynchronously. On Wi-Fi or with no
 * network it prepares at once. On any other network the stored preference and the app-wide
 * mobileMusicPlayChoice decide whether it prepares, stays silent or first shows a confirm dialog.
 * The playing flag keeps play and pause from repeating. pausedPosition carries the pause point
 * into the next prepare, and stop releases the player so the next play builds a new one.
 */
package com.tencent.movieticket.business.daysign;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.utils.LogUtil;
import com.tencent.movieticket.net.NetHelper;
import com.tencent.movieticket.view.dialog.RoundAngleImageDialog;
import com.tencent.movieticket.view.dialog.TorvitorDialog;

public class DaySignMusicController {
    final Context context;
    private final View view;
    private String dataSource;
    MediaPlayer player;
    private boolean playing;
    /**
     * Playback position in milliseconds saved by pause. The value 0 means start from the
     * beginning, and completion and stop reset it to 0.
     */
    int pausedPosition;

    AnimationDrawable animation;
    public DaySignMusicController(Context context, View musicView) {
        this.context = context;
        this.view = musicView;
        // The view's background must be an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) this.view.getBackground();
    }

    private void showConfirmDialog() {
        // View.post runs the dialog on the UI thread, whichever thread called play.
        this.view.post(new Runnable() {
            @Override
            public void run() {
                new RoundAngleImageDialog(context).showDialog(context.getString(R.string.daySign_dialog_tip),
            			context.getString(R.string.daySign_music_confirm_dialog_tip),
            			context.getString(R.string.daySign_confirm_play),
            			context.getString(R.string.cancel), new TorvitorDialog.ShowDialogListener() {

					@Override
					public void onCancel(Dialog dialog) {
						dialog.dismiss();
                        // Choice 0 makes later plays on a mobile network, while the preference is
                        // off, just stop the animation without asking again.
                        QQMovieTicketApp.mobileMusicPlayChoice = 0;
                        animation.stop();
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // Choice 1 sends later plays on a mobile network straight to
                        // preparePlayer.
                        QQMovieTicketApp.mobileMusicPlayChoice = 1;
                        preparePlayer();
                    }
                });

            }
        });
    }

    /**
     * Relies on play having created and reset the player. Exceptions from setDataSource or
     * prepareAsync are logged only, so no playback starts.
     */
    final void preparePlayer() {
        try {
            player.setDataSource(dataSource);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.logError("daysign", e.getMessage(), e);
        }
    }

    public synchronized void play() {
        // Returning early keeps a repeated call from resetting a player that is already running.
        if (playing || TextUtils.isEmpty(dataSource)) {
            return;
        }
        playing = true;
        if (player == null) {
            player = new MediaPlayer();
            player.setScreenOnWhilePlaying(true);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // reset puts the player back in the idle state, which setDataSource requires, both for a
        // new player and for one reused after pause.
        player.reset();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                animation.start();
                player.setLooping(true);
                player.start();
                // For example, after a pause at 42000 ms, playback resumes about 42 s in.
                if (pausedPosition > 0) {
                    player.seekTo(pausedPosition);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Clears the resume point so the next play starts at 0.
				pausedPosition = 0;
                animation.stop();
            }
        });
        NetHelper.NetState state = NetHelper.getNetworkState(context);
        switch(state) {
            case NET_NO:
            case NET_WIFI:
                preparePlayer();
                break;
            default:
            	// Trace with the preference off: choice 0 only stops the animation, and any choice
            	// other than 0 or 1 shows the dialog. With the preference on, or with choice 1,
            	// the player is prepared.
            	if (!AppPreference.getInstance().isMobileMusicPlayEnabled() && QQMovieTicketApp.mobileMusicPlayChoice == 0) {
                    animation.stop();
                } else if (!AppPreference.getInstance().isMobileMusicPlayEnabled() && QQMovieTicketApp.mobileMusicPlayChoice != 1) {
                    showConfirmDialog();
                } else {
                    preparePlayer();
                }
                break;
        }
    }

    public void setDataSource(String musicUrl) {
        this.dataSource = musicUrl;
    }


    public synchronized void pause() {
        if (!playing) {
            return;
        }
        // Playing is cleared first, so a later play is no longer blocked. The animation stop is
        // posted to the UI thread.
        playing = false;
        if (player != null) {
            this.view.post(new Runnable() {
                @Override
                public void run() {
                    animation.stop();
                }
            });
            player.pause();
            pausedPosition = player.getCurrentPosition();
        }

    }

    public synchronized void stop() {
        playing = false;
        if (player != null) {
            this.view.post(new Runnable() {
                @Override
                public void run() {
                    animation.stop();
                }
            });
            player.stop();
            pausedPosition = 0;
            // Releasing frees the native player. Nulling it makes the next play create a fresh
            // one.
            player.release();
            player = null;
        }
    }

    public synchronized boolean isPlaying() {
        return playing;
    }
}
