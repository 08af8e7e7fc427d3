/*
 * Plays a video from a URI on a SurfaceView using android.media.MediaPlayer, and exposes it to
 * QQLiveMediaController through MediaPlayerControl. openVideo builds a new player once both a URI
 * and a surface holder exist, starts asynchronous preparation and hands this view to the
 * controller. The prepared flag gates calls into the player, and start or seekTo made before
 * preparation are recorded in startRequested and seekRequested instead. Touch, trackball and key
 * input toggle the controller and an optional StatusBar. Battery, hint and status values are
 * forwarded to that status bar.
 */
package com.tencent.movieticket.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

public class QQLiveVideoView extends SurfaceView implements QQLiveMediaController.MediaPlayerControl {
    String TAG = "VideoView";
    Context context;
    MediaPlayer mediaPlayer;
    int videoWidth;
    int videoHeight;
    int sarNumerator;
    int sarDenominator;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnPreparedListener preparedListener;
    int bufferPercentage;
    MediaPlayer.OnErrorListener errorListener;
    /**
     * Cleared whenever openVideo creates a player. While false, the getters return defaults and
     * start and seekTo only record requests.
     */
    boolean prepared;
    /**
     * Records a start asked for before preparation. start and pause clear it, and setVideoURI
     * resets it.
     */
    boolean startRequested;
    /**
     * Seek position in milliseconds held for a player that is not yet prepared; setVideoURI sets
     * it from its second argument.
     */
    int seekRequested;
    QQLiveMediaController mediaController;
    private Uri videoUri;
    /**
     * -1 means unknown; getDuration fills it once the prepared player reports a positive value.
     */
    private int cachedDuration;
    /**
     * Last position passed to the player by seekTo, or set directly by setSeekTarget;
     * getSeekTarget returns it.
     */
    private int seekTarget;
    private StatusBar statusBar;
    private int audioSessionId;
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);
    MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedListener(this);
    private MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionListener(this);
    private MediaPlayer.OnErrorListener internalErrorListener = new ErrorListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingUpdateListener(this);
    SurfaceHolder surfaceHolder = null;
    SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

    public QQLiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        initView(context);
    }

    public QQLiveVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    /**
     * Zeroing the video size makes onMeasure use the layout's own size until real dimensions are
     * known.
     */
    private void initView(Context context) {
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Does nothing unless both videoUri and surfaceHolder are set. Any previous player is reset
     * and released first. The new one gets the internal listeners, and the duration cache and
     * buffer percentage are reset. prepareAsync returns before preparation completes, so prepared
     * stays false for now and the controller is attached with its controls disabled.
     */
    final void openVideo() {
        if ((videoUri != null) && (surfaceHolder != null)) {
            // ask the music service to pause before starting playback
            Intent musicIntent = new Intent("com.android.music.musicservicecommand");
            musicIntent.putExtra("command", "pause");
            context.sendBroadcast(musicIntent);
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(internalPreparedListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                prepared = false;
                Log.v(TAG, "reset duration to -1 in openVideo");
                cachedDuration = -1;
                mediaPlayer.setOnCompletionListener(internalCompletionListener);
                mediaPlayer.setOnErrorListener(internalErrorListener);
                mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
                bufferPercentage = 0;
                mediaPlayer.setDataSource(context, videoUri);
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.prepareAsync();
                attachController();
            } catch (IOException e) {
                Log.w(TAG, "Unable to open content: " + videoUri, e);
                reportOpenError();
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Unable to open content: " + videoUri, e);
                reportOpenError();
            }

        }
    }

    /**
     * mediaPlayer is cleared before notifying, so the getters return defaults during the callback.
     * The listener receives the failed instance with MEDIA_ERROR_UNKNOWN and extra 0, and that
     * instance is released afterwards.
     */
    private void reportOpenError() {
        MediaPlayer failed = mediaPlayer;
        mediaPlayer = null;
        if (errorListener != null) {
            errorListener.onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
        if (failed != null) {
            failed.release();
        }
    }

    /**
     * Needs mediaController set; statusBar is optional. The status bar follows the controller's
     * visibility.
     */
    private void toggleControllerVisibility() {
        if (mediaController.isShowing()) {
            if (statusBar != null) {
                statusBar.hide();
            }
            mediaController.hide();
        } else {
            if (statusBar != null) {
                statusBar.showDefault();
            }
            mediaController.showDefault();
        }
    }

    @Override
    public void start() {
        // Any background drawable is removed, whether or not the player is prepared yet.
        setBackgroundDrawable(null);

        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            startRequested = false;
        } else {
            startRequested = true;
        }
    }

    @Override
    public void seekTo(int msec) {
        // When prepared, the player seeks now and msec is remembered in seekTarget. Otherwise msec
        // waits in seekRequested, overwriting an earlier pending seek.
        if ((mediaPlayer != null) && (prepared)) {
            seekTarget = msec;
            mediaPlayer.seekTo(msec);
        } else {
            seekRequested = msec;
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        completionListener = onCompletionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        errorListener = onErrorListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        preparedListener = onPreparedListener;
    }

    /**
     * Replaces the source, drops a pending start and stores the second argument as the pending
     * seek position. It then opens the player at once if the surface holder is set. requestLayout
     * runs onMeasure again for the new video.
     */
    public void setVideoURI(Uri uri, int timeout) {
        videoUri = uri;
        startRequested = false;
        seekRequested = timeout;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * This and the other setters that forward to mediaController use it directly, so
     * setMediaController has to be called first.
     */
    public void setOnMediaClickListener(OnClickListener clickListener) {
        mediaController.setActionListener(clickListener);
    }

    public void setControllerButtons(OnClickListener prevListener, boolean prevEnabled, OnClickListener nextListener, boolean nextEnabled) {
        mediaController.setNavigation(prevListener, prevEnabled, nextListener, nextEnabled);
    }

    /**
     * The old controller is hidden before the swap. The new one is attached only if a player
     * already exists.
     */
    public void setMediaController(QQLiveMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }

        mediaController = controller;
        attachController();
    }

    public void setStatusBar(StatusBar statusBar) {
        this.statusBar = statusBar;
    }

    public void setVideoPath(String path, int timeout) {
        setVideoURI(Uri.parse(path), timeout);
    }

    public void setPrevEnabled(boolean enabled) {
        mediaController.setPrevEnabled(enabled);
    }

    @Override
    public void pause() {
        // Pauses only a prepared, playing player, but drops a pending start request in every case.
        if (mediaPlayer != null && prepared) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
        }

        startRequested = false;
    }

    public void setSeekTarget(int timeout) {
        seekTarget = timeout;
    }

    public void setControllerBackListener(OnClickListener backListener) {
        mediaController.setBackListener(backListener);
    }

    public void setNextEnabled(boolean enabled) {
        mediaController.setNextEnabled(enabled);
    }

    /**
     * Only positive durations are cached, so a player reporting 0 is asked again on the next call.
     * Without a prepared player, the cache is reset and -1 is returned. updateProgress then skips
     * the primary progress, and formatTime shows 00:00.
     */
    @Override
    public int getDuration() {
        if ((mediaPlayer != null) && (prepared)) {
            if (cachedDuration > 0) {
                return cachedDuration;
            }

            cachedDuration = mediaPlayer.getDuration();
            return cachedDuration;
        }

        cachedDuration = -1;
        return cachedDuration;
    }

    /**
     * The status bar only stores this value and draws it on its next show; setWarningVisible and
     * setStatusCode work the same way.
     */
    public void setBatteryLevel(int level) {
        if (statusBar != null) {
            statusBar.setBatteryLevel(level);
        }
    }

    public void setWarningVisible(boolean visible) {
        if (statusBar != null) {
            // true clears the hidden flag, which lets the error hint text be written on the next
            // show.
            statusBar.setHintHidden(!visible);
        }
    }

    @Override
    public int getCurrentPosition() {
        if ((mediaPlayer != null) && (prepared)) {
            return mediaPlayer.getCurrentPosition();
        }

        return 0;
    }

    public void setStatusCode(int code) {
        if (statusBar != null) {
            statusBar.setStatusCode(code);
        }
    }

    @Override
    public boolean isPlaying() {
        if ((mediaPlayer != null) && (prepared)) {
            return this.mediaPlayer.isPlaying();
        }

        return false;
    }

    @Override
    public int getBufferPercentage() {
        // Returns the last stored value while a player exists, even before preparation; openVideo
        // resets it to 0.
        if (mediaPlayer != null) {
            return bufferPercentage;
        }

        return 0;
    }

    @Override
    public int getAudioSessionId() {
        return audioSessionId;
    }

    /**
     * Afterwards the getters return defaults until openVideo creates a new player.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void dismissController() {
        if (mediaController != null) {
            mediaController.dismiss();
        }
    }

    /**
     * Skipped until openVideo has created a player. Passes this view to the controller as its
     * MediaPlayerControl, then anchors both the controller and the status bar to this view's
     * parent, which must be a ViewGroup. Controls are enabled only if the player is already
     * prepared.
     */
    public void attachController() {
        if (this.mediaPlayer != null) {
            if (mediaController != null) {
                mediaController.setMediaPlayer(this);
                ViewGroup view = (ViewGroup) getParent();
                mediaController.attachTo(view);
                mediaController.setEnabled(prepared);
                if (statusBar != null) {
                    statusBar.setAnchorView(view);
                }
            }
        }
    }

    public void hideControls() {
        if (mediaController != null) {
            mediaController.hide();
        }

        if (statusBar != null) {
            statusBar.hide();
        }
    }

    public int getSeekTarget() {
        return seekTarget;
    }

    /**
     * Keys are handled only when prepared with a player and controller, and back, volume, menu and
     * call keys are left to default handling. Play/pause either pauses and shows the controller,
     * or starts and hides it, and is consumed. Stop while playing pauses and shows the controller.
     * Other keys, including stop when not playing, toggle visibility and still reach the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((prepared) &&
                (keyCode != KeyEvent.KEYCODE_BACK) &&
                (keyCode != KeyEvent.KEYCODE_VOLUME_UP) &&
                (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) &&
                (keyCode != KeyEvent.KEYCODE_MENU) &&
                (keyCode != KeyEvent.KEYCODE_CALL) &&
                (keyCode != KeyEvent.KEYCODE_ENDCALL) &&
                (mediaPlayer != null) &&
                (mediaController != null)) {
            if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK) ||
                    (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.showDefault();
                } else {
                    start();
                    mediaController.hide();
                }

                return true;
            }

            if ((keyCode == KeyEvent.KEYCODE_MEDIA_STOP) &&
                    (mediaPlayer.isPlaying())) {
                pause();
                mediaController.showDefault();
            } else {
                toggleControllerVisibility();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the video size only for an unspecified spec; otherwise the spec's
        // size bounds the view.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        // keep the video's aspect ratio inside the measured bounds
        if ((videoWidth > 0) && (videoHeight > 0)) {
            // Take a 1920x1080 video in 1000x1000 bounds: 1920*1000 exceeds 1080*1000, so height
            // becomes 1080*1000/1920 = 562 and the view measures 1000x562. A taller video narrows
            // the width instead.
            if (videoWidth * height > videoHeight * width) {
                height = videoHeight * width / videoWidth;
            } else if (videoWidth * height < videoHeight * width) {
                width = videoWidth * height / videoHeight;
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Returning false leaves the gesture unclaimed, so the rest of a touch is not delivered here
     * and a touch toggles once.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((prepared) && (mediaPlayer != null) && (mediaController != null)) {
            toggleControllerVisibility();
        }

        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        if ((prepared) && (mediaPlayer != null) && (mediaController != null)) {
            toggleControllerVisibility();
        }

        return false;
    }
}
