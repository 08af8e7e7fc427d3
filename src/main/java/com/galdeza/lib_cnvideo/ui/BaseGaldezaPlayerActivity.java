/*
 * Abstract activity base for a live-video player screen. It wires a KSY video view and its overlay
 * controls to itself as listener, forwards input, share, barrage and failure events to subclass
 * hooks, and shows loading state and download rate in an info view. The requestedOrientation field
 * is the single source of truth for the layout. Clicks, back presses and sensor callbacks write it
 * and request that orientation, and onConfigurationChanged reads it back to resize the player and
 * toggle the window fullscreen flag. Subclasses call initViews once their content view exists,
 * then playVideo with a URL.
 */
package com.galdeza.lib_cnvideo.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galdeza.lib_cnvideo.util.NetworkUtils;
import com.galdeza.lib_cnvideo.util.ResourceIds;
import com.galdeza.lib_cnvideo.util.StatsReporter;
import com.galdeza.lib_cnvideo.ui.input.ForegroundFragment;
import com.galdeza.lib_cnvideo.ui.widget.player.CNInfoView;
import com.galdeza.lib_cnvideo.ui.widget.player.CNTouchView;
import com.galdeza.lib_cnvideo.ui.widget.player.KSYVideoView;
import com.galdeza.lib_cnvideo.ui.widget.player.KSYPlayStateListener;
import com.galdeza.lib_cnvideo.ui.widget.player.OrientationListener;
import com.galdeza.lib_cnvideo.ui.widget.player.OrientationSensor;
import com.galdeza.lib_cnvideo.ui.widget.player.RetryListener;
import com.galdeza.lib_cnvideo.ui.widget.player.TouchGestureListener;
import com.ksyun.media.player.IMediaPlayer;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
@SuppressWarnings({"unused", "ConstantConditions", "WeakerAccess", "Convert2Diamond"})
public abstract class BaseGaldezaPlayerActivity extends FragmentActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, OrientationListener, RetryListener, TouchGestureListener, KSYPlayStateListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, TraceFieldInterface {
    private KSYVideoView videoView;
    private RelativeLayout playerLayout;
    private View bottomLayout;
    View bottomParentLayout;
    private ImageView fullScreenButton;
    private CNTouchView touchView;
    protected CNInfoView infoView;
    protected ToggleButton barrageToggle;
    private View controllerLayout;
    private TextView focusCountView;
    protected View inputButton;
    private View inputButtonBottom;
    private View shareButton;
    private View videoBackButton;
    private View rootView;
    protected String programId;
    protected String channelName;
    protected String liveTitle;
    int bottomLayoutHeight;
    // Equals ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, and is compared against
    // getRequestedOrientation to tell the two layouts apart.
    private final int portraitValue = 1;
    protected OrientationSensor playerHelper;
    protected String liveId;
    protected final int loadTimeout = 5000;// 设置超时时间5s
    private String videoUrl;
    // Both are non-zero only between a buffering-start and buffering-end info event, and that
    // gates the rate calculation in onBufferingUpdate.
    private long lastDecodeSize = 0, lastSampleTime = 0;
    // Decode-size units per millisecond, shown with a KB/s suffix. It keeps its last value after
    // buffering ends and is never reset here.
    protected long bitrate = 0;
    // Cleared each time the configuration changes while portrait is requested.
    int speedSample = 0;
    protected boolean isPortrait = true;
    // Written before every setRequestedOrientation call in this class, so onConfigurationChanged
    // can trust it instead of reading the new configuration.
    protected int requestedOrientation = 1;
    private Handler uiHandler = new PlayerHandler(this);

    // Uses the shorter side so the result does not depend on the current rotation; on a 1080x1920
    // screen it returns 1080 either way.
    private int getMinScreenSize(Context context) {
        return Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
    }

    // Must run after the content view holding these ids is set; a missing view makes the listener
    // calls below throw.
    protected void initViews() {
        // Read from the requested orientation, not from the current configuration: the screen starts
        // in the one the field holds (portrait), as onConfigurationChanged assumes.
        setRequestedOrientation(requestedOrientation);
        isPortrait = (getRequestedOrientation() == portraitValue);
        videoView = (KSYVideoView) findViewById(ResourceIds.getViewId(this, "player"));
        playerLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "playerLayout"));
        fullScreenButton = (ImageView) findViewById(ResourceIds.getViewId(this, "fullScreen"));
        touchView = (CNTouchView) findViewById(ResourceIds.getViewId(this, "playerTouch"));
        infoView = (CNInfoView) findViewById(ResourceIds.getViewId(this, "playerInfo"));
        controllerLayout = findViewById(ResourceIds.getViewId(this, "controllerLayout"));
        focusCountView = (TextView) findViewById(ResourceIds.getViewId(this, "liveFocusCount"));
        videoBackButton = findViewById(ResourceIds.getViewId(this, "videoBack"));
        rootView = findViewById(ResourceIds.getViewId(this, "rootView"));
        inputButton = findViewById(ResourceIds.getViewId(this, "inputBtn"));
        inputButtonBottom = findViewById(ResourceIds.getViewId(this, "inputBtnBottom"));
        shareButton = findViewById(ResourceIds.getViewId(this, "playShare"));
        bottomLayout = findViewById(ResourceIds.getViewId(this, "bottomLayout"));
        bottomParentLayout = findViewById(ResourceIds.getViewId(this, "bottomParentLayout"));
        barrageToggle = (ToggleButton) findViewById(ResourceIds.getViewId(this, "barrageBtn"));
        barrageToggle.setOnCheckedChangeListener(this);
        videoBackButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        inputButton.setOnClickListener(this);
        inputButtonBottom.setOnClickListener(this);
        touchView.setListener(this);
        infoView.setInfoViewRetryListener(this);
        shareButton.setOnClickListener(this);
        findViewById(ResourceIds.getViewId(this, "playPause")).setOnClickListener(this);
        // 旋转屏幕
        playerHelper = new OrientationSensor(this);
        playerHelper.setOrientationListener(this);
        // Makes the window flag match the starting orientation before any configuration change
        // arrives.
        setFullscreenFlag(isPortrait);
        bottomParentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PlayerLayoutListener(this));
    }

    protected void setFocusCount(String str) {
        if (focusCountView != null)
            focusCountView.setText(str);
    }

    protected void adjustLayout(boolean isPortrait) {
        if (playerLayout != null) {
            // With a 1080 shortest side, portrait gives 1080 * 9 / 16 = 607 (integer division), a
            // 16:9 strip, and landscape gives the full 1080.
            playerLayout.getLayoutParams().height = isPortrait ? (getMinScreenSize(this) * 9 / 16) : (getMinScreenSize(this));
            playerLayout.setLayoutParams(playerLayout.getLayoutParams());
        }
        if (bottomLayout != null) {
            if (isPortrait) {
                // A zero height means none has been recorded yet, so the bottom layout keeps its
                // current parameters.
                if (bottomLayoutHeight > 0) {
                    bottomLayout.getLayoutParams().height = bottomLayoutHeight;
                    bottomLayout.setLayoutParams(bottomLayout.getLayoutParams());
                }
            }
        }
        // The portrait flag is passed straight through. In portrait, the bottom input button and
        // the _p icon show and the barrage toggle is hidden.
        setFullscreenMode(isPortrait);
    }

    protected abstract void onInputClick();

    protected abstract void onPlayFailed(int code);

    // Controls are hidden for as long as loading is shown, and come back when it ends.
    protected void setLoadingState(int state, boolean loading) {
        setControllerVisible(!loading);
        if (infoView != null)
            infoView.setViewState(state, loading);
    }

    protected void playVideo(String path) {
        // Stored even when empty or when the view is missing, so retryToPlay always replays the
        // last requested path.
        videoUrl = path;
        if (videoView != null && !TextUtils.isEmpty(path)) {
            // 注册监听器 Register listener
            videoView.setErrorListener(this);
            videoView.setPrepareListener(this);
            videoView.setBufferingUpdateListener(this);
            videoView.setCompletionListener(this);
            videoView.setOnPlayStateListener(this);
            videoView.setInfoListener(this);

            videoView.setVideoURI(path);
            videoView.setCanPlay(true);
            videoView.start();
        }
    }

    @SuppressWarnings("deprecation")
    protected void setFullscreenMode(boolean isFullscreen) {
        isPortrait = isFullscreen;
        Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceIds.getViewId(this, "foregroundLayout"));
        // An open foreground fragment is closed through onBackPressed, whose fragment check sends
        // it to the default back handling rather than rotating.
        if (fragment != null && fragment instanceof ForegroundFragment) {
            onBackPressed();
        }
        if (isFullscreen) {
            fullScreenButton.setImageResource(ResourceIds.getDrawableId(this, "galdeza_fullscreen_p"));
        } else {
            fullScreenButton.setImageResource(ResourceIds.getDrawableId(this, "galdeza_fullscreen_l"));
        }
        inputButton.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        inputButtonBottom.setVisibility(isFullscreen ? View.VISIBLE : View.GONE);
        barrageToggle.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        touchView.hide(isFullscreen);
    }

    private void setControllerVisible(boolean visible) {
        if (controllerLayout != null)
            controllerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSingleTap() {
        // Toggles the controls: hidden or gone becomes visible, and visible becomes gone.
        boolean visible = controllerLayout.getVisibility() != View.VISIBLE;
        setControllerVisible(visible);
    }

    @Override
    public void onOrientationChanged(int requestedOrientation) {
        // The field is stored first so the configuration change this request triggers sees the new
        // value.
        this.requestedOrientation = requestedOrientation;
        setRequestedOrientation(requestedOrientation);
    }

    protected void showErrorText(String errorText) {
        if (infoView != null) {
            infoView.setErrorText(errorText);
        }
    }

    @Override
    public void onPlayStateChanged(boolean play) {

    }

    @Override
    public void onRetry() {
        retryToPlay();
    }

    @Override
    public String getProgressText(int delta, boolean isSeekForward) {
        // The base class supplies no seek-progress text.
        return null;
    }

    protected abstract void onBarrageToggled(boolean enabled);

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceIds.getViewId(this, "foregroundLayout"));
        // Any fragment in the foreground container counts here, not only a ForegroundFragment.
        boolean interruptBack = fragment != null;
        // Back leaves normally when a fragment is showing or the screen is already portrait. From
        // landscape it only rotates back to portrait.
        if (interruptBack || getRequestedOrientation() == portraitValue) {
            super.onBackPressed();
        } else {
            requestedOrientation = portraitValue;
            setRequestedOrientation(portraitValue);
        }
    }

    // 缓冲更新
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // The rate is computed only inside a buffering span, once onInfo has sampled a start size
        // and time.
        if (lastDecodeSize > 0 && lastSampleTime > 0) {
            long gap = System.currentTimeMillis() - lastSampleTime;
            // Skips the division when the update lands in the same millisecond as the sample. For
            // example, 50000 more decoded over 400 ms gives 125.
            if (gap > 0) {
                // Example: 50000 more decoded over 400 ms gives 50000 / 400 = 125.
                bitrate = (videoView.getDecodeDataSize() - lastDecodeSize) / gap;
            }
        }
        // A zero rate formats as an empty string, so the alert shows no speed rather than "0KB/s".
        String info = String.format(this.getString(ResourceIds.getStringId(this, "galdeza_loading_player_alert")), (bitrate == 0 ? "" : (bitrate + "KB/s")));
        if (infoView != null)
            infoView.setLoadProgress(info);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        onBarrageToggled(b);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if (view.getId() == ResourceIds.getViewId(this, "playPause")) {
            // Without a connection, playback is not toggled and the subclass is told of the
            // failure instead.
            if (!NetworkUtils.isNetworkConnected(this)) {
                this.onPlayFailed(4001);
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoView.setCanPlay(false);
                } else {
                    videoView.setCanPlay(true);
                    videoView.start();
                }
            }
        } else if (view.getId() == ResourceIds.getViewId(this, "fullScreen")) {
            // Portrait switches to landscape. The field gets 0, the value of
            // SCREEN_ORIENTATION_LANDSCAPE, to match the request. In landscape the button acts
            // like back, which returns to portrait.
            if (getRequestedOrientation() == portraitValue) {
                requestedOrientation = 0;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                onBackPressed();
            }
        } else if (view.getId() == ResourceIds.getViewId(this, "videoBack")) {
            onBackPressed();
        } else if (view.getId() == ResourceIds.getViewId(this, "playShare")) {
            shareViewClick();
        } else if (view.getId() == ResourceIds.getViewId(this, "inputBtn") || view.getId() == ResourceIds.getViewId(this, "inputBtnBottom")) {
            onInputClick();
        }
    }

    // 完成
    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Completion is reported to the subclass through the same error hook, with fixed arguments
        // 1 and 1.
        setLoadingState(1, false);
        this.onPlayStateError(mp, 1, 1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The local shadows the field. The layout follows the requested orientation rather than
        // newConfig, and setFullscreenMode inside adjustLayout then updates the isPortrait field.
        boolean isPortrait = requestedOrientation == portraitValue;
        if (isPortrait) {
            speedSample = 0;
        }
        adjustLayout(isPortrait);
        setFullscreenFlag(isPortrait);
    }

    @Override
    protected void onDestroy() {
        // Playback stops before the activity tears down its views.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    // 失败
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        setLoadingState(1, false);
        onPlayStateError(mp, what, extra);
        // Returning true reports the error as handled to the player.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case 701:
                //缓冲开始
                lastDecodeSize = videoView.getDecodeDataSize();
                lastSampleTime = System.currentTimeMillis();
                setLoadingState(1, true);
                break;
            case 702:
                //缓冲结束
                lastDecodeSize = 0;
                lastSampleTime = 0;
                setLoadingState(1, false);
                break;
            case 3:
                //开始播放
                StatsReporter.sendPlayEvent(this, channelName, liveTitle, liveId, programId, "1", "2");
                break;
        }
        // Every info event is reported as unhandled, including the ones acted on above.
        return false;
    }

    //加载数据失败
    protected abstract void onLoadDataFail(int errorType);

    @Override
    protected void onPause() {
        super.onPause();
        // Controls are hidden and the sensor stops while paused. onResume shows the controls again
        // and restarts the sensor.
        setControllerVisible(false);
        if (videoView != null) {
            videoView.pause();
        }
        if (playerHelper != null) {
            playerHelper.stopListening();
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceIds.getViewId(this, "foregroundLayout"));
        // A foreground fragment left open is closed on pause, the same way setFullscreenMode does
        // it.
        if (fragment != null && fragment instanceof ForegroundFragment) {
            onBackPressed();
        }
    }

    // 异常退出
    protected abstract void onPlayStateError(IMediaPlayer mp, int what, int extra);


    // 准备就绪
    @Override
    public void onPrepared(IMediaPlayer mp) {
        setLoadingState(1, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setControllerVisible(true);
        // Playback resumes only when the drawing surface is still valid. Otherwise it waits for
        // the view to restart it.
        if (videoView != null && videoView.isSurfaceValid()) {
            videoView.start();
        }
        if (playerHelper != null) {
            playerHelper.startListening();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The simple class name is reported, so each subclass is tracked under its own name.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
    }

    protected void retryToPlay() {
        // Does nothing until playVideo has stored a non-empty URL.
        if (!TextUtils.isEmpty(videoUrl)) {
            setLoadingState(1, true);
            playVideo(videoUrl);
        }
    }

    protected abstract void shareViewClick();

    // 竖屏时去掉全屏标志，横屏时加上
    private void setFullscreenFlag(boolean isPortrait) {
        // Portrait shows the status bar, and landscape hides it for a fullscreen picture.
        if (isPortrait) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
