/*
 * Shows playback controls over a video as an overlay: a top bar, plus a bottom bar with
 * play/pause, previous/next, progress and time labels. attachTo inflates the layout into this view
 * and binds the buttons. The first show adds the dialog window's decor view to the parent view,
 * sized to it, and later calls only set bar visibility. hide hides the bars but leaves the overlay
 * in place. The player is reached through MediaPlayerControl, which supplies millisecond times and
 * a buffered percentage. Listeners and enabled flags may be set before the views exist; they are
 * kept in fields and applied when bindViews runs.
 */
package com.tencent.movieticket.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.movieticket.R;

import java.util.Formatter;
import java.util.Locale;

public class QQLiveMediaController extends FrameLayout {
    /**
     * Must be set through setMediaPlayer before updatePlayButton, togglePlayback or key handling,
     * because those call it directly.
     */
    MediaPlayerControl mediaPlayer;
    /**
     * formatter writes into this builder, so formatTime empties it before each use.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    TextView positionView;
    /**
     * Container the overlay is added to; attachTo sets it. show and hide leave the overlay alone
     * while it is null.
     */
    ViewGroup parentView;
    /**
     * Decor view of the dialog window built in initWindow; this view, not the dialog itself, is
     * added to parentView.
     */
    View decorView;
    /**
     * True while the controls count as visible. isShowing reports it, and hide and setAttached
     * clear it.
     */
    boolean shown;
    boolean seeking;
    private boolean pausedByUser = false;
    /**
     * Once true, show only sets bar visibility instead of adding decorView again; setAttached can
     * set or clear it.
     */
    private boolean windowShown = false;
    /**
     * Decides whether show makes the top bar visible; setScreenMode sets it to true for the
     * fullscreen drawable.
     */
    private boolean controlsHidden = true;

    private Activity activity;
    /**
     * Kept so the navigation buttons get their enabled state whenever bindNavListeners or
     * updateNavButtons runs, including after the views are rebound.
     */
    private boolean prevEnabled;
    private boolean nextEnabled;
    private Dialog dialog;
    private ImageView playPauseButton;
    private ProgressBar progressBar;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView actionButton;
    private View rootView;
    private View.OnClickListener prevListener;
    private View.OnClickListener nextListener;
    private View.OnClickListener actionListener;
    private WindowManager windowManager;
    private Window window;
    private Context context;
    private View.OnTouchListener touchListener = new ControllerTouchListener(this);
    private Handler handler = new ControllerHandler(this);
    private ImageView fullscreenButton;
    private TextView durationView;
    private LinearLayout bottomBar;
    private TextView backButton;
    private RelativeLayout topBar;
    private TextView titleView;
    private ImageView screenModeButton;
    private View.OnClickListener toggleListener = new ControllerClickListener(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);
    private View.OnClickListener backListener;

    /**
     * Builds the dialog window in initWindow so decorView exists for show; this controller becomes
     * the window's content.
     */
    public QQLiveMediaController(Context context, Activity activity, boolean onTop) {
        super(context);
        this.context = context;
        this.activity = activity;
        initWindow();
    }

    /**
     * Used for inflation from layout XML: rootView is this view itself, and its children are bound
     * in onFinishInflate. No dialog window is created.
     */
    public QQLiveMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = this;
        this.context = context;
    }

    /**
     * Each child is looked up by id, and a missing one stays null, which the null checks elsewhere
     * rely on. Play/pause and fullscreen share toggleListener, and the progress view gets the seek
     * listener only if it is a SeekBar. The method ends by applying the listeners and flags stored
     * earlier by setNavigation, setActionListener and setBackListener.
     */
    private void bindViews(View view) {
        topBar = (RelativeLayout) view.findViewById(R.id.top_bar);
        bottomBar = (LinearLayout) view.findViewById(R.id.bottom_bar);
        backButton = (TextView) view.findViewById(R.id.back_button);
        titleView = (TextView) view.findViewById(R.id.video_title);
        playPauseButton = (ImageView) view.findViewById(R.id.play_pause);

        if (playPauseButton != null) {
            playPauseButton.requestFocus();
            playPauseButton.setOnClickListener(toggleListener);
        }

        screenModeButton = (ImageView) view.findViewById(R.id.screen_mode);
        prevButton = (ImageView) view.findViewById(R.id.prev);
        nextButton = (ImageView) view.findViewById(R.id.next);
        fullscreenButton = (ImageView) view.findViewById(R.id.fullscreen);

        if (fullscreenButton != null) {
            fullscreenButton.requestFocus();
            fullscreenButton.setOnClickListener(toggleListener);
        }

        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekListener);
            }

            progressBar.setMax(1000);
        }

        durationView = (TextView) view.findViewById(R.id.time);
        positionView = (TextView) view.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        bindNavListeners();
        bindActionListener();
        bindScreenListeners();
    }

    /**
     * Hours appear only when nonzero. 3725000 ms is 3725 s, which gives 1, 2 and 5, formatted as
     * 1:02:05. 65000 ms gives 01:05. Integer division truncates, so the -1 that QQLiveVideoView
     * reports before preparation shows as 00:00.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        // Formatter appends to formatBuilder, so without this the previous time would prefix the
        // new one.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Uses a Dialog only to obtain a Window. That window is bound to the system WindowManager, has
     * no title and a transparent background, and holds this controller as content. The decor view
     * gets the touch listener. Volume keys adjust the music stream while this window has focus.
     */
    private void initWindow() {
        windowShown = false;
        controlsHidden = true;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        dialog = new Dialog(context);
        window = dialog.getWindow();
        window.setWindowManager(windowManager, null, null);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        decorView = window.getDecorView();
        decorView.setOnTouchListener(touchListener);
        window.setContentView(this);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    /**
     * Nothing is updated and 0 is returned while seeking is set or no player is attached.
     * Otherwise the bar and both labels are refreshed, and the position in milliseconds is
     * returned.
     */
    final int updateProgress() {
        int position = 0;

        if (mediaPlayer != null && !seeking) {
            position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();

            if (progressBar != null) {
                // A duration of 0 or -1 leaves the primary progress unchanged and avoids dividing
                // by zero.
                if (duration > 0) {
                    // progress bar range is 0..1000
                    long percent = 1000L * position / duration;
                    // Long arithmetic keeps 1000 * position from overflowing int. For example,
                    // position 45000 of 90000 ms gives 500, the midpoint.
                    progressBar.setProgress((int) percent);
                }

                int percent = mediaPlayer.getBufferPercentage();
                // A buffer percentage of 0..100 is scaled onto the same range, so 40 becomes 400.
                progressBar.setSecondaryProgress(percent * 10);
            }

            if (durationView != null)
                durationView.setText(formatTime(duration));

            if (positionView != null)
                positionView.setText(formatTime(position));
        }

        return position;
    }

    /**
     * Both buttons are looked up again from rootView on each call, and the method stops if either
     * is missing. It also returns before touching mediaPlayer when rootView is null. While
     * playing, the pause icon shows and the fullscreen button is hidden. While paused, the play
     * icon shows and the fullscreen button is visible.
     */
    final void updatePlayButton() {
        if (rootView == null) {
            return;
        }
        ImageView pauseButton = (ImageView) rootView.findViewById(R.id.play_pause);
        if (pauseButton == null)
            return;
        ImageView fullscreen = (ImageView) rootView.findViewById(R.id.fullscreen);
        if (fullscreen == null)
            return;
        if (mediaPlayer.isPlaying()) {
            pauseButton.setImageResource(R.drawable.icon_pause);
            fullscreen.setVisibility(View.GONE);
        } else {
            pauseButton.setImageResource(R.drawable.icon_play);
            fullscreen.setVisibility(View.VISIBLE);
        }
        updateNavButtons();
    }

    private void updateNavButtons() {
        if (prevButton != null) {
            prevButton.setEnabled(prevEnabled);
        }

        if (nextButton != null) {
            nextButton.setEnabled(nextEnabled);
        }
    }

    /**
     * Flips the player's state and records in pausedByUser whether this call paused it, then
     * refreshes the icons.
     */
    private void togglePlayback() {
        if (mediaPlayer.isPlaying()) {
            pausedByUser = true;
            mediaPlayer.pause();
        } else {
            pausedByUser = false;
            mediaPlayer.start();
        }

        updatePlayButton();
    }

    /**
     * Applies the stored listener and enabled flag to each navigation button that the layout has.
     */
    private void bindNavListeners() {
        if (prevButton != null) {
            prevButton.setOnClickListener(prevListener);
            prevButton.setEnabled(prevEnabled);
        }

        if (nextButton != null) {
            nextButton.setOnClickListener(nextListener);
            nextButton.setEnabled(nextEnabled);
        }
    }

    /**
     * actionButton is enabled only while a listener is stored.
     */
    private void bindActionListener() {
        if (actionButton != null) {
            actionButton.setOnClickListener(actionListener);
            actionButton.setEnabled(actionListener != null);
        }
    }

    /**
     * screenModeButton and backButton share backListener. Only screenModeButton is disabled when
     * that listener is null.
     */
    private void bindScreenListeners() {
        if (screenModeButton != null) {
            screenModeButton.setOnClickListener(backListener);
            screenModeButton.setEnabled(backListener != null);
        }
        if (backButton != null) {
            backButton.setOnClickListener(backListener);
        }
    }

    /**
     * Inflates against this view without attaching it, and attachTo then adds the result with its
     * own MATCH_PARENT params. rootView becomes the inflated view instead of this.
     */
    protected View createView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(R.layout.qqlive_media_controller, this, false);
        bindViews(rootView);

        return rootView;
    }

    /**
     * While windowShown is false, and only if not yet shown and parentView is set, the method does
     * three things. It refreshes progress, adds decorView to parentView sized to the parent, and
     * sets y to the parent's screen y. Otherwise it only sets bar visibility, and the top bar
     * follows controlsHidden. In both cases the play button is refreshed and message 2 is sent at
     * once. A nonzero timeout schedules message 1 after that many milliseconds.
     */
    public void show(int timeout) {
        if (!windowShown) {
            if (!shown && parentView != null) {
                try {
                    // Removing decorView first keeps addView from failing when it is still a child
                    // of parentView; any exception here is ignored.
                    if (parentView.indexOfChild(decorView) != -1) {
                        parentView.removeView(decorView);
                    }
                } catch (Exception e) {

                }
                updateProgress();
                int[] viewXY = new int[2];
                parentView.getLocationOnScreen(viewXY);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.gravity = 0x30;
                params.width = parentView.getWidth();
                params.height = parentView.getHeight();
                params.x = 0;
                params.y = viewXY[1];
                params.format = PixelFormat.TRANSLUCENT;
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                params.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                params.token = null;
                params.windowAnimations = 0;
                parentView.addView(decorView, params);
                decorView.findFocus();
                decorView.bringToFront();
                windowShown = true;

                handler.post(new HideRunnable(this));
                shown = true;
            }
        } else {
            shown = true;
            if (controlsHidden) {
                topBar.setVisibility(View.GONE);
            } else {
                topBar.setVisibility(View.VISIBLE);
            }

            bottomBar.setVisibility(View.VISIBLE);
        }

        updatePlayButton();
        handler.sendEmptyMessage(2);
        // A timeout of 0 queues no message 1. Any other value replaces a pending message 1, so the
        // latest deadline wins. showDefault passes 3000.
        Message message = handler.obtainMessage(1);
        if (timeout != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(message, timeout);
        }
    }

    /**
     * The listener takes effect now if the views exist, otherwise when bindViews runs;
     * setNavigation and setBackListener follow the same rule.
     */
    public void setActionListener(View.OnClickListener listener) {
        actionListener = listener;
        if (rootView != null) {
            bindActionListener();
        }
    }

    public void setNavigation(View.OnClickListener prevListener, boolean prevEnabled, View.OnClickListener nextListener, boolean nextEnabled) {
        this.prevListener = prevListener;
        this.nextListener = nextListener;
        this.prevEnabled = prevEnabled;
        this.nextEnabled = nextEnabled;
        if (rootView != null) {
            bindNavListeners();
        }
    }

    /**
     * Records the container for show, discards previously inflated children and inflates a fresh
     * layout that fills this view. The touch listener is set on the inflated view as well as on
     * decorView. Calling this again rebinds every child field to the new views.
     */
    public void attachTo(ViewGroup view) {
        parentView = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        removeAllViews();
        View v = createView();
        v.setOnTouchListener(touchListener);
        addView(v, frameParams);
    }

    /**
     * Refreshing the play button reads isPlaying from the new player.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        updatePlayButton();
    }

    public void setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
    }

    /**
     * true makes the next show only change bar visibility, and false makes it add decorView again.
     * shown is cleared either way, so isShowing reports false until show runs.
     */
    public void setAttached(boolean attach) {
        windowShown = attach;
        shown = false;
    }

    public void showDefault() {
        show(3000);
    }

    public void setBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;

        if (rootView != null) {
            bindScreenListeners();
        }
    }

    /**
     * Only stores the flag; the button changes at the next updateNavButtons or bindNavListeners,
     * for example through updatePlayButton.
     */
    public void setPrevEnabled(boolean enabled) {
        prevEnabled = enabled;
    }

    /**
     * Needs bound views, because the bars and buttons are used directly. The fullscreen drawable
     * gives the large play-button size and icon and hides both bars. It also sets controlsHidden,
     * so later show calls keep the top bar hidden. Any other resource gives the small size and
     * icon and shows both bars.
     */
    public void setScreenMode(int res) {
        screenModeButton.setImageResource(res);
        if (res == R.drawable.fullscreen) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fullscreenButton.getLayoutParams();
            params.height = context.getResources().getDimensionPixelSize(R.dimen.play_button_size);
            params.width = context.getResources().getDimensionPixelSize(R.dimen.play_button_size);
            fullscreenButton.setLayoutParams(params);
            fullscreenButton.setImageResource(R.drawable.icon_play_small);
            controlsHidden = true;
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fullscreenButton.getLayoutParams();
            params.height = context.getResources().getDimensionPixelSize(R.dimen.play_button_small_size);
            params.width = context.getResources().getDimensionPixelSize(R.dimen.play_button_small_size);
            fullscreenButton.setLayoutParams(params);
            fullscreenButton.setImageResource(R.drawable.icon_play_small_photo);
            controlsHidden = false;
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    public void setNextEnabled(boolean enabled) {
        nextEnabled = enabled;
    }

    public boolean isShowing() {
        return shown;
    }

    /**
     * Hides the bars rather than removing decorView, so once the overlay has been added it stays
     * in parentView. Pending message 2 is cancelled, but message 1 remains queued.
     */
    public void hide() {
        if (parentView != null && shown) {
            try {
                handler.removeMessages(2);
                topBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            } catch (IllegalArgumentException e) {
            }

            shown = false;
        }
    }

    /**
     * Play/pause and headset keys toggle playback on the first down event and show the controls
     * for 3000 ms. Both down and up are consumed, while repeats fall to the last branch. Stop
     * pauses a playing player and is consumed. Back hides visible controls on key up and is
     * consumed. With the controls hidden, Back finishes the activity on key up if one was given,
     * then goes to default handling. Volume keys pass through, and other keys show the controls
     * and pass through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean uniqueDown = true;
        int keyCode = event.getKeyCode();
        if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                togglePlayback();
                show(3000);
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayButton();
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shown) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    hide();
                }
                return uniqueDown;
            } else if (activity != null && event.getAction() == KeyEvent.ACTION_UP) {
                activity.finish();
            }
            uniqueDown = super.dispatchKeyEvent(event);
        } else {
            show(3000);
            uniqueDown = super.dispatchKeyEvent(event);
        }

        return uniqueDown;
    }

    /**
     * Same effect as a play/pause key press: toggles playback, then shows the controls for 3000
     * ms.
     */
    public void togglePlaybackAndShow() {
        togglePlayback();
        show(3000);
    }

    /**
     * Only a controller built with the three-argument constructor has a dialog to dismiss.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Only the XML constructor sets rootView before inflation finishes, so this binds children
     * declared inside this view in layout XML.
     */
    @Override
    public void onFinishInflate() {
        if (rootView != null) {
            bindViews(rootView);
        }
    }

    /**
     * Prev and next become enabled only when enabled is true and a listener exists, regardless of
     * prevEnabled and nextEnabled, until updateNavButtons runs again. QQLiveVideoView passes its
     * prepared flag here when attaching.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
        }

        if (prevButton != null) {
            prevButton.setEnabled(enabled && prevListener != null);
        }

        if (nextButton != null) {
            nextButton.setEnabled(enabled && nextListener != null);
        }

        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }

        if (screenModeButton != null) {
            screenModeButton.setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }

    /**
     * Implemented by QQLiveVideoView. Times are in milliseconds, as formatTime expects, and
     * getBufferPercentage is multiplied by 10 onto the progress range.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        int getAudioSessionId();
    }
}
