package edu.velnero.tinyplayer.uicontroller.playerController;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import edu.velnero.tinyplayer.uicontroller.UIControllerListener;
import edu.velnero.tinyplayer.uicontroller.UIconfig;
import edu.velnero.tinyplayer.uicontroller.Utils;
import edu.velnero.tinyplayer.uicontroller.playerController.api.IMediaControllerView;

/**
 * The control bar of the player UI, built by name in ControllerViewFactoryCreate for UIManager: a top bar with
 * back, a bottom bar with play/pause, the played time, the seek bar, the total time, more (ShowMoreView's volume
 * and brightness panel) and full screen, as UIconfig.config shows them. It drives the video through
 * UIControllerListener. Messages of mHandler: 1 hides the bars, 3 shows the played time, 4 follows the video
 * (again each second while the timer runs), 8 closes the more panel (ShowMoreView sends it too).
 * The older SDK copy's bar, com.tencent.qqlive.mediaplayer.uicontroller.playerController.MediaControllerView,
 * extends this one: the members that its listener pieces reach are public.
 */
public class MediaControllerView extends FrameLayout implements IMediaControllerView {

    public enum VideoState { PLAY_IDLE, PLAYING, PAUSED, PLAY_END }

    public Context mContext;
    public Context mActivityContext;
    public Handler mHandler;
    private UIControllerListener listener;
    /** Whether show(true) fades the bars in; UIManager builds the limit-play bar without. */
    private final boolean showAnimation;

    public VideoState mVideoState = VideoState.PLAY_IDLE;
    protected boolean mTimerOn;
    public int mLastTotleTime;
    protected int mLastPosition;
    public int mMin;
    public int mSec;
    public boolean mIsSeeking;
    public boolean mIsShowController;
    public boolean mFixController;
    public boolean mIsfullScreen;

    protected LinearLayout mTopBar;
    protected LinearLayout mBottomBar;
    protected TextView mBackButton;
    protected TextView mPlayButton;
    public TextView mCurrentPlayTime;
    /** The time the seek bar is dragged to, large in the middle while it is dragged. */
    public TextView mCurrentPlayTimeBefore;
    protected TextView mTotalTime;
    public AnimaitonSeekBar mPlaySeekBar;
    protected TextView mMoreButton;
    protected TextView mFullScreenButton;
    public View mMoreView;

    /** isLimitPlay (a trial play) changes nothing in this bar. */
    public MediaControllerView(Context context, UIControllerListener listener, Boolean isLimitPlay, Boolean showAnimation) {
        super(context);
        mContext = context;
        this.listener = listener;
        this.showAnimation = showAnimation;
        mHandler = new Handler(Looper.getMainLooper(), this::onMessage);
        Utils.initScreenMetrics(context);
        buildViews();
    }

    private boolean onMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (!mIsSeeking) {
                    hideController();
                }
                return true;
            case 3:
                mCurrentPlayTime.setText(time(mMin, mSec));
                mCurrentPlayTimeBefore.setText(time(mMin, mSec));
                return true;
            case 4:
                updateUI();
                return true;
            case 8:
                dealview();
                return true;
            default:
                return false;
        }
    }

    protected int dp(float value) {
        return (int) (value * Utils.density);
    }

    protected TextView label(String text) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(8), dp(6), dp(8), dp(6));
        return view;
    }

    private static void showIf(View view, boolean shown) {
        view.setVisibility(shown ? VISIBLE : GONE);
    }

    private void buildViews() {
        UIconfig.CONFIG config = UIconfig.config;

        mTopBar = new LinearLayout(mContext);
        mTopBar.setBackgroundColor(0x99000000);
        mTopBar.setGravity(Gravity.CENTER_VERTICAL);
        // a tap on a bar stays on it
        mTopBar.setClickable(true);
        mBackButton = label("返回");
        mBackButton.setOnClickListener(v -> onBackClick());
        showIf(mBackButton, config.showBack);
        mTopBar.addView(mBackButton);
        addView(mTopBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mBottomBar = new LinearLayout(mContext);
        mBottomBar.setBackgroundColor(0x99000000);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        mBottomBar.setClickable(true);
        mPlayButton = label("播放");
        mPlayButton.setOnClickListener(v -> onPlayClick());
        showIf(mPlayButton, config.showPlayButton);
        mBottomBar.addView(mPlayButton);
        mCurrentPlayTime = label(time(0, 0));
        mBottomBar.addView(mCurrentPlayTime);
        mPlaySeekBar = new AnimaitonSeekBar(mContext);
        // progress is in thousandths of the video
        mPlaySeekBar.setMax(1000);
        mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    long seconds = progress * duration() / 1000 / 1000;
                    setCurrentTime((int) (seconds / 60), (int) (seconds % 60));
                    mHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsSeeking = false;
                if (listener != null && listener.getVideoInfo() != null && listener.getVideoInfo().getTotalCount() == 1) {
                    // a live stream has no place to seek to
                    mPlaySeekBar.setProgress(0);
                } else if (mVideoState == VideoState.PLAY_END) {
                    reopen((int) ((long) seekBar.getProgress() * mLastTotleTime / 1000));
                    mVideoState = VideoState.PLAY_IDLE;
                } else {
                    if (listener != null) {
                        listener.seekTo((int) (seekBar.getProgress() * duration() / 1000));
                    }
                    resetMessage(1, 5000L);
                }
            }
        });
        mBottomBar.addView(mPlaySeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTotalTime = label(time(0, 0));
        mBottomBar.addView(mTotalTime);
        showIf(mCurrentPlayTime, config.showProgress);
        mPlaySeekBar.setVisibility(config.showProgress ? VISIBLE : INVISIBLE);
        showIf(mTotalTime, config.showProgress);
        mMoreButton = label("更多");
        mMoreButton.setOnClickListener(v -> {
            if (mVideoState != VideoState.PLAY_IDLE) {
                hideController();
                showMore();
            }
        });
        mBottomBar.addView(mMoreButton);
        mFullScreenButton = label("全屏");
        mFullScreenButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFullScreenClick();
                mIsfullScreen = true;
            }
        });
        showIf(mFullScreenButton, config.showFullscreen);
        mBottomBar.addView(mFullScreenButton);
        addView(mBottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mCurrentPlayTimeBefore = label(time(0, 0));
        mCurrentPlayTimeBefore.setTextSize(24);
        addView(mCurrentPlayTimeBefore, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mTopBar.setVisibility(GONE);
        mBottomBar.setVisibility(GONE);
        mCurrentPlayTimeBefore.setVisibility(GONE);
    }

    /** Back leaves full screen when the screen lies on its side, else it is the player's back. */
    private void onBackClick() {
        if (listener == null) {
            return;
        }
        if (Utils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            listener.onResponseClick(UIconfig.RESPANSESTATE.BACK_CLICK);
        } else {
            mIsfullScreen = false;
            listener.onBackOnFullScreen();
        }
    }

    protected void onPlayClick() {
        if (mVideoState == VideoState.PLAY_END) {
            reopen(0);
            mVideoState = VideoState.PLAY_IDLE;
        } else {
            boolean play = mVideoState != VideoState.PLAYING;
            togglePlay(play);
            setPlaying(play);
        }
        resetMessage(1, 5000L);
    }

    protected void togglePlay(boolean play) {
        if (listener != null) {
            listener.togglePlay(play);
        }
    }

    /** Opens the video again at position ms. */
    protected void reopen(int position) {
        if (listener != null) {
            listener.reopenVideo(position, null, null, null);
        }
    }

    /** Whether the bar reads the video's position now. */
    protected boolean followsVideo() {
        return listener != null;
    }

    protected long duration() {
        return listener != null ? listener.getDuration() : 0L;
    }

    protected long position() {
        return listener != null ? listener.getCurrentPosition() : 0L;
    }

    protected void setPlaying(boolean playing) {
        mVideoState = playing ? VideoState.PLAYING : VideoState.PAUSED;
        mPlayButton.setText(playing ? "暂停" : "播放");
    }

    /** Sends what again after delay, dropping the one pending. */
    public void resetMessage(int what, long delay) {
        mHandler.removeMessages(what);
        mHandler.sendEmptyMessageDelayed(what, delay);
    }

    public void setCurrentTime(int min, int sec) {
        mMin = min;
        mSec = sec;
    }

    protected static String time(int min, int sec) {
        return String.format("%02d:%02d", min, sec);
    }

    protected static String time(long millis) {
        long seconds = millis / 1000;
        return time((int) (seconds / 60), (int) (seconds % 60));
    }

    /** Message 4: the played time, the seek bar and the total time, again each second while the timer runs. */
    public void updateUI() {
        mCurrentPlayTimeBefore.setVisibility(mIsSeeking ? VISIBLE : GONE);
        if (!mIsSeeking && followsVideo()) {
            long total = duration();
            long position = position();
            if (total > 0) {
                mLastTotleTime = (int) total;
                mLastPosition = (int) position;
                mPlaySeekBar.setProgress((int) (position * 1000 / total));
                mTotalTime.setText(time(total));
            }
            setCurrentTime((int) (position / 1000 / 60), (int) (position / 1000 % 60));
            mHandler.sendEmptyMessage(3);
        }
        if (mTimerOn) {
            resetMessage(4, 1000L);
        }
    }

    public void showController() {
        mTopBar.setVisibility(VISIBLE);
        mBottomBar.setVisibility(VISIBLE);
        mIsShowController = true;
        resetMessage(1, 5000L);
    }

    public void hideController() {
        mTopBar.setVisibility(GONE);
        mBottomBar.setVisibility(GONE);
        mCurrentPlayTimeBefore.setVisibility(GONE);
        mIsShowController = false;
    }

    /** Message 8: the more panel closes. */
    public void dealview() {
        mHandler.removeMessages(8);
        if (mMoreView != null) {
            mMoreView.setVisibility(GONE);
        }
        mFixController = false;
    }

    /** The more panel, ShowMoreView, stays until message 8 closes it. */
    public void showMore() {
        if (mMoreView == null) {
            mMoreView = new ShowMoreView(mActivityContext != null ? mActivityContext : mContext, listener, mHandler, UIconfig.config);
            addView(mMoreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }
        mMoreView.setVisibility(VISIBLE);
        mFixController = true;
        mHandler.removeMessages(1);
        resetMessage(8, 5000L);
    }

    /** A tap on the video: closes the open panel, else hides or shows the bars. */
    public void onTap() {
        if (mFixController) {
            dealview();
        } else if (mIsShowController) {
            hideController();
        } else {
            showController();
        }
    }

    private static boolean under(View view, float rawX, float rawY) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return rawX >= at[0] && rawX < at[0] + view.getWidth() && rawY >= at[1] && rawY < at[1] + view.getHeight();
    }

    /** UIManager hands on the screen's touches: a tap on the video (not on a bar or the panel) is taken. */
    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        if (event.getAction() != MotionEvent.ACTION_UP || !under(this, x, y)
                || under(mTopBar, x, y) || under(mBottomBar, x, y) || under(mMoreView, x, y)) {
            return false;
        }
        onTap();
        return true;
    }

    @Override
    public void attachView(ViewGroup viewGroup) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        viewGroup.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The video starts: the bar follows its position until release. */
    @Override
    public void setup() {
        mTimerOn = true;
        setPlaying(true);
        resetMessage(4, 0L);
    }

    @Override
    public void setActivityContext(Context context) {
        mActivityContext = context;
    }

    @Override
    public void show(boolean animate) {
        showController();
        if (animate && showAnimation && !UIconfig.disableAnimation) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300L);
            startAnimation(fadeIn);
        }
    }

    @Override
    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    /** The video is gone (an error, the end of a trial): the bar stops following it. */
    @Override
    public void release() {
        mTimerOn = false;
        mHandler.removeCallbacksAndMessages(null);
        dealview();
        hideController();
        mVideoState = VideoState.PLAY_IDLE;
    }

    @Override
    public void setListener(UIControllerListener listener) {
        this.listener = listener;
    }
}
