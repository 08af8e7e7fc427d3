/*
 * Video view that drives a KSYMediaPlayer on its own surface and tracks a current state next to a
 * requested target state. setDataSource builds a new player, wires internal listener objects that
 * update this view and then call the caller's listeners, and prepares asynchronously. start, pause
 * and seek act at once when the player is in a playback state; otherwise start and pause only set
 * the target state and seek is saved, and the prepared listener applies both. payOrder and canPlay
 * can block start entirely.
 */
package com.galdeza.lib_cnvideo.ui.widget.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

import java.io.IOException;
import java.util.Map;

public class KSYVideoView extends KSYVideoSurfaceView {

    private String videoPath;
    private Map headers;

    private KSYPlayStateListener onPlayStateListener;
    /**
     * Seek requested before the player could seek, applied by the prepared listener; 0 means none.
     */
    long seekPosition;
    /**
     * -1 means not yet read; reset on each open and outside playback.
     */
    private long cachedDuration;

    /**
     * Package-visible so the listener helper classes can drive the player and the state.
     */
    KSYMediaPlayer mediaPlayer;
    int state = STATE_IDLE;
    /**
     * State the caller asked for; the prepared listener starts playback when it is STATE_PLAYING.
     */
    int targetState = STATE_IDLE;
    private boolean payOrder = false;
    int videoWidth2 = 0;
    int videoHeight2 = 0;
    private Surface surface = null;
    SurfaceHolder surfaceHolder = null;
    private boolean canPlay = true;

    private Context context;

    /**
     * The internal listeners are registered on every new player; the buffering and prepared ones
     * forward to the caller listener below them when one is set.
     */
    private IMediaPlayer.OnPreparedListener internalPreparedListener = new KSYPreparedListener(this);
    IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnBufferingUpdateListener internalBufferingListener = new KSYBufferingListener(this);
    IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private IMediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener = new KSYVideoSizeListener(this);
    IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private IMediaPlayer.OnSeekCompleteListener internalSeekListener = new KSYSeekCompleteListener(this);
    IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private IMediaPlayer.OnCompletionListener internalCompletionListener = new KSYCompletionListener(this);
    IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener internalErrorListener = new KSYErrorListener(this);
    IMediaPlayer.OnErrorListener errorListener;
    public IMediaPlayer.OnInfoListener internalInfoListener = new KSYInfoListener(this);
    IMediaPlayer.OnInfoListener infoListener;

    /**
     * Values 2 and 5 have no constant here; the prepared listener sets state 2, which
     * isInPlaybackState treats as playable.
     */
    private final static int STATE_ERROR = -1;
    private final static int STATE_IDLE = 0;
    private final static int STATE_PREPARING = 1;
    private final static int STATE_PLAYING = 3;
    private final static int STATE_PAUSED = 4;
    private final static int STATE_BUFFERING = 6;
    private final static int STATE_BUFFERING_PAUSED = 7;
    private final static int STATE_IDLE_SURFACE = 8;

    public KSYVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KSYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        this.context = context;

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(surfaceCallback);

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        state = STATE_IDLE;
        targetState = STATE_IDLE;

        // Lets the hardware volume keys change the music stream while the Activity hosting this
        // view is in front.
        if (this.context instanceof Activity) {
            ((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Passing false keeps targetState, so a start requested before a reopen still fires once the
     * new player is prepared.
     */
    private void releasePlayer(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            state = STATE_IDLE;
            if (cleartargetstate) {
                targetState = STATE_IDLE;
            }
        }
    }

    final void openVideo() {
        // Needs both a path and a holder; otherwise nothing opens and the current player, if any,
        // is kept.
        if (videoPath == null || surfaceHolder == null) {
            return;
        }

        // we shouldn't clear the target state, because somebody might have
        // called start() previously
        releasePlayer(false);

        cachedDuration = -1;
        mediaPlayer = new KSYMediaPlayer.Builder(context).build();

        mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
        mediaPlayer.setOnCompletionListener(internalCompletionListener);
        mediaPlayer.setOnPreparedListener(internalPreparedListener);
        mediaPlayer.setOnInfoListener(internalInfoListener);
        mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeListener);
        mediaPlayer.setOnErrorListener(internalErrorListener);
        mediaPlayer.setOnSeekCompleteListener(internalSeekListener);
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setScreenOnWhilePlaying(true);
        // set the buffer size
        float bufferTime = 5.0f;
        mediaPlayer.setBufferTimeMax(bufferTime);
        state = STATE_PREPARING;

        try {
            if (headers != null) {
                mediaPlayer.setDataSource(videoPath, headers);
            } else {
                mediaPlayer.setDataSource(videoPath);
            }
            mediaPlayer.prepareAsync();
        } catch (IOException ex) {
            // Only an IOException is handled here: both states become error and the error listener
            // receives code 1 with extra 0.
            state = STATE_ERROR;
            targetState = STATE_ERROR;
            if (errorListener != null) {
                errorListener.onError(mediaPlayer, 1, 0);
            }
        }
    }

    public void seek(long whereto) {
        if (isInPlaybackState()) {
            // Limit the position to 5 s before the end.
            long seekTo = Math.min(whereto, getDuration() - 5000);
            // E.g. duration 60000 and a request of 58000 seek to 55000; after a direct seek the
            // pending position is cleared, and playAfterSeek stays false until start sets it
            // again.
            playAfterSeek = false;
            mediaPlayer.seekTo(seekTo);
            seekPosition = 0;
        } else {
            // Outside playback the position is saved for the prepared listener, replacing any
            // earlier one.
            seekPosition = whereto;
        }
    }

    public void setDataSource(String path, Map headers) {
        videoPath = path;
        this.headers = headers;
        // A new source drops any pending seek from the previous one.
        seekPosition = 0;

        openVideo();
    }

    public boolean isSurfaceValid() {

        return surfaceHolder != null && surfaceHolder.getSurface().isValid();

    }

    public void stopPlayback() {

        if (mediaPlayer != null) {
            // Unlike releasePlayer, this calls stop before release and always clears targetState.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            state = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    public void onSurfaceChanged() {
        // With no holder while buffering, the target becomes buffering-paused; in
        // STATE_IDLE_SURFACE the current source is reopened.
        if (surfaceHolder == null && state == STATE_BUFFERING) {
            targetState = STATE_BUFFERING_PAUSED;
        } else if (state == STATE_IDLE_SURFACE) {
            openVideo();
        }
    }

    public void start() {

        // With payOrder set or canPlay false the call does nothing, not even recording the target.
        if (!payOrder && canPlay) {
            if (isInPlaybackState()) {

                mediaPlayer.start();
                if (onPlayStateListener != null) {
                    onPlayStateListener.onPlayStateChanged(true);
                }
                state = STATE_PLAYING;
                playAfterSeek = true;
            }
            // Recorded even before preparation, so the prepared listener can start playback later.
            targetState = STATE_PLAYING;
        }
    }

    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                if (onPlayStateListener != null) {
                    onPlayStateListener.onPlayStateChanged(false);
                }
                state = STATE_PAUSED;
            }
        }
        // Always recorded, so a pause before preparation stops the prepared listener from starting
        // playback.
        targetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    protected boolean isInPlaybackState() {
        return (mediaPlayer != null && state != STATE_ERROR && state != STATE_IDLE
            && state != STATE_PREPARING);
    }

    public long getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public long getDecodeDataSize() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDecodedDataSize();
        }
        return 0;
    }

    public long getDuration() {
        if (isInPlaybackState()) {
            // Caches only a positive duration, so a 0 or negative result is asked for again on the
            // next call; outside playback the cache resets and -1 is returned.
            if (cachedDuration > 0) {
                return cachedDuration;
            }
            cachedDuration = mediaPlayer.getDuration();
            return cachedDuration;
        } else {
            cachedDuration = -1;
            return cachedDuration;
        }
    }

    private final SurfaceHolder.Callback surfaceCallback = new KSYSurfaceCallback(this);

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    private int bufferSize;

    public void setBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        this.bufferingUpdateListener = l;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public void setCompletionListener(IMediaPlayer.OnCompletionListener l) {
        this.completionListener = l;
    }

    public void setErrorListener(IMediaPlayer.OnErrorListener l) {
        this.errorListener = l;
    }

    public void setInfoListener(IMediaPlayer.OnInfoListener l) {
        this.infoListener = l;
    }

    public void setOnPlayStateListener(KSYPlayStateListener listener) {
        this.onPlayStateListener = listener;
    }

    public void setPayOrder(boolean payOrder) {
        this.payOrder = payOrder;
    }

    public void setPrepareListener(IMediaPlayer.OnPreparedListener l) {
        this.preparedListener = l;
    }

    public void setSeekCompletedListener(IMediaPlayer.OnSeekCompleteListener l) {
        this.seekCompleteListener = l;
    }

    public void setVideoPath(String path) {
        // Both setVideoPath and setVideoURI open the path with no headers.
        setVideoURI(path);
    }

    /**
     * Cleared by a direct seek and set again by a successful start.
     */
    boolean playAfterSeek = true;

    public void setVideoSizeChangeListener(IMediaPlayer.OnVideoSizeChangedListener l) {
        this.videoSizeChangedListener = l;
    }

    public void setVideoURI(String value) {

        setDataSource(value, null);
    }
}
