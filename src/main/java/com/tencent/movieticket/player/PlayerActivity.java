/*
 * Full-screen player for a list of episodes. onCreate wires the video view and, once the network
 * check passes, reads a cid from the intent and asks the video manager for its episodes.
 * playEpisode selects one episode and requests its media URL, and playVideoPath hands a non-empty
 * URL to the view together with the start position held in playPosition. Manager errors arrive
 * through onError and become numbered managed dialogs built in onCreateDialog, and runOnUI posts
 * manager responses onto the main-thread handler. Pause and resume unregister and re-register the
 * battery and network receivers, and save and restore playPosition.
 */
package com.tencent.movieticket.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.adapter.PlayerListApapter;
import com.tencent.movieticket.data.other.ImageDataManager;
import com.tencent.qqlive.api.Command;
import com.tencent.qqlive.api.DataResponse;
import com.tencent.qqlive.api.Episode;
import com.tencent.qqlive.api.INotifiableController;
import com.tencent.qqlive.api.INotifiableManager;
import com.tencent.qqlive.api.IVideoManager;
import com.tencent.qqlive.api.MediaUrl;
import com.tencent.qqlive.api.TencentVideo;

import java.util.List;
import java.util.Timer;

public class PlayerActivity extends BaseActivity implements INotifiableController
{

    private IVideoManager videoManager;
    /**
     * The episode being played and its index in episodes; playEpisode sets both, and
     * updateNavigationButtons reads currentIndex.
     */
    Episode currentEpisode = null;
    int currentIndex;

    boolean initialized;
    private boolean wasPaused;
    boolean isPrepared = false;
    /**
     * retryPlayback sets the path again only while this is below 2, and resets it to 0 when it
     * gives up.
     */
    int retryCount;
    List episodes;
    QQLiveVideoView videoView;
    String videoPath;
    private TextView titleView;
    /**
     * The start or resume position handed to the video view. It is seeded from the episode's
     * watched time and overwritten by onPause, by saveCurrentPosition and by any positive position
     * seen in retryPlayback.
     */
    int playPosition;
    int lastPosition;
    /**
     * When false, playVideoPath starts at 0 and ignores playPosition.
     */
    private boolean resumeEnabled = true;

    private LinearLayout loadingPanel;
    ListView episodeList;

    RelativeLayout episodeLayout;
    LinearLayout headerLayout;
    Dialog dialog = null;
    private ImageDataManager imageManager = null;
    /**
     * Created while the activity is being constructed, so it is bound to the main thread's looper;
     * runOnUI posts through it.
     */
    Handler uiHandler = new Handler();
    private NetworkStatusChecker networkChecker = new NetworkStatusChecker(this);
    PlayerListApapter episodeAdapter;

    private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener2(this);

    private MediaPlayer.OnCompletionListener completionListener = new CompletionListener2(
            this);

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener(
            this);
    private MediaPlayer.OnErrorListener errorListener = new ErrorListener2(this);

    private View.OnClickListener previousClickListener = new PreviousClickListener(
            this);

    private View.OnClickListener nextClickListener = new NextClickListener(this);
    private View.OnClickListener playClickListener = new PlayClickListener(this);
    private View.OnClickListener forwardClickListener = new ForwardClickListener(
            this);
    PhoneStateListener phoneStateListener = new CallStateListener(this);
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    /**
     * Serves as the registration flag: registerNetworkReceiver skips when it is non-null, and
     * unregisterNetworkReceiver clears it only after a successful unregister.
     */
    private BroadcastReceiver networkReceiver = null;
    /**
     * Ids passed to showDialog and matched in onCreateDialog; each id has its own builder there.
     */
    static final int DIALOG_NO_NETWORK = 1;
    static final int DIALOG_IO_ERROR_RETRY = 2;
    static final int DIALOG_JSON_ERROR = 3;
    static final int DIALOG_INVALID_INPUT = 4;
    private static final int DIALOG_NOT_WIFI = 5;
    private static final int DIALOG_MEDIAPLAYER_ERROR = 7;
    private static final int DIALOG_MEDIAPLAYER_ERROR_RETRY = 8;
    /**
     * Only one timer exists at a time: startProgressTimer creates it when it is null, and
     * stopProgressTimer cancels it and nulls it, because a cancelled Timer cannot take new tasks.
     */
    private Timer progressTimer = null;
    QQLiveMediaController mediaController;

    /**
     * Precondition: position is not negative, since only the upper bound is checked before
     * episodes.get.
     */
    void playEpisode(int position)
    {
        // A missing list or an index past the end closes the screen instead of playing.
        if (episodes == null || episodes.size() <= position)
        {
            finish();
            return;
        }

        currentEpisode = (Episode) episodes.get(position);

        if (currentEpisode != null)
        {
            episodeAdapter.setSelectedPosition(position);
            currentIndex = position;
            playPosition = currentEpisode.getWatchedTime();
            // Next is enabled unless this is the last episode, and previous unless it is the
            // first; with 3 episodes and index 2, only previous is enabled.
            videoView.setControllerButtons(nextClickListener,
                    currentIndex < (episodes.size() - 1), previousClickListener,
                    currentIndex != 0);

            videoView.setOnMediaClickListener(playClickListener);
            videoView.setControllerBackListener(forwardClickListener);

            // With an empty path playVideoPath only logs, so this call loads nothing; loadMediaUrl
            // then requests the URL for the episode id.
            playVideoPath("");
            loadMediaUrl(currentEpisode.getId());
        }
    }

    final void setLoading(boolean loading, String message)
    {
        // The panel is hidden with INVISIBLE, so it keeps its layout space.
        loadingPanel.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);

        // A null message leaves the loading text as it was, while an empty string clears it.
        if (message != null)
        {
            TextView textView = (TextView) findViewById(R.id.loading_text);

            if (textView != null)
                textView.setText(message);
        }
    }

    private void releasePlayer()
    {
        // Releases the view's player first and then hides its controller; does nothing while the
        // view is null.
        if (videoView != null)
        {
            videoView.release();
            videoView.dismissController();
        }
    }

    private void showErrorDialog(int errorCode)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        int errorTextId = 0;

        // Code 200 matches MediaPlayer's not-valid-for-progressive-playback error and gets that
        // message; every other code gets the generic one.
        if (errorCode == 200)
            errorTextId = android.R.string.VideoView_error_text_invalid_progressive_playback;
        else
            errorTextId = android.R.string.VideoView_error_text_unknown;

        builder.setTitle(android.R.string.VideoView_error_title).setMessage(errorTextId);
        builder.setPositiveButton(android.R.string.VideoView_error_button, new ErrorDismissListener(this));

        // Not cancelable, so the dialog closes only through its button and ErrorDismissListener.
        builder.setCancelable(false);
        builder.show();
    }

    final void saveCurrentPosition()
    {
        playPosition = videoView.getCurrentPosition();
    }

    void retryPlayback(int errorCode)
    {
        setLoading(true, getString(R.string.dialog_retry_wait_msg));
        int currentPosition = videoView.getCurrentPosition();

        // A position of -1 falls back to the view's seek target.
        if (currentPosition == -1)
            currentPosition = videoView.getSeekTarget();

        // Only a positive position replaces playPosition, so 0 or -1 keeps the earlier resume
        // point; for example, current -1 with seek target 0 leaves playPosition unchanged.
        if (currentPosition > 0)
            playPosition = currentPosition;

        // Below 2 the same path is set again, and an exception from setVideoPath shows the error
        // dialog without touching retryCount; from 2 upward the counter is reset and the dialog is
        // shown instead.
        if (retryCount < 2)
        {
            try
            {
                videoView.setVideoPath(videoPath, playPosition);
            }
            catch (Exception e)
            {
                showErrorDialog(errorCode);
            }
        }
        else
        {
            retryCount = 0;
            showErrorDialog(errorCode);
        }
    }

    void playVideoPath(String path)
    {
        Log.i("PlayerActivity", "setPath：" + path);
        // A null or empty path only logs; any other path shows the loading panel and goes to the
        // view.
        boolean hasPath = !TextUtils.isEmpty(path);

        if (hasPath)
        {
            // The buffering text appears only for a fresh start with resume enabled; resuming from
            // a saved position shows the panel with empty text.
            setLoading(
                    true,
                    (playPosition == 0) && resumeEnabled ? getString(R.string.dialog_buffer_msg)
                            : "");

            if (resumeEnabled)
                videoView.setVideoPath(path, playPosition);
            else
                videoView.setVideoPath(path, 0);

            // The view's seek target is set back to 0 only after the path and start position have
            // been handed over.
            videoView.setSeekTarget(0);
        }
    }

    final void loadFromIntent()
    {
        if (getIntent().getExtras() == null)
        {
            finish();
        }
        else
        {
            String videoVid = getIntent().getExtras().getString("vid");
            String videoCid = getIntent().getExtras().getString("cid");
            boolean noVid = (videoVid == null) || (videoVid.length() == 0);
            boolean noCid = (videoCid == null) || (videoCid.length() == 0);

            // Only the cid triggers loading: if both vid and cid are empty the screen finishes,
            // while a vid without a cid leaves it open with nothing requested.
            if (noVid && noCid)
            {
                finish();
            }
            else
            {
                if ((videoCid != null) && (videoCid.length() > 0))
                    loadEpisodes(videoCid);
            }
        }
    }

    private void handleGenericIoError()
    {
        // Each of the three error handlers checks connectivity first, so with no network the
        // no-network dialog replaces the specific one.
        Log.i("PlayerActivity", "handleGenericIoError");

        if (!networkChecker.isNetworkAvailable(this))
            showDialog(DIALOG_NO_NETWORK);
        else
            showDialog(DIALOG_IO_ERROR_RETRY);
    }

    private void handleJsonParserError()
    {
        Log.i("PlayerActivity", "handleJsonParserError");

        if (!networkChecker.isNetworkAvailable(this))
            showDialog(DIALOG_NO_NETWORK);
        else
            showDialog(DIALOG_JSON_ERROR);
    }

    private void handleInvalidInputError()
    {
        Log.i("PlayerActivity", "handleInvalidInputError");

        if (!networkChecker.isNetworkAvailable(this))
            showDialog(DIALOG_NO_NETWORK);
        else
            showDialog(DIALOG_INVALID_INPUT);
    }

    final void updateNavigationButtons()
    {
        // Both buttons are disabled first and then enabled by position: with 5 episodes, index 0
        // enables only next, index 4 only previous and index 2 both; a null or one-episode list
        // keeps both off.
        videoView.setNextEnabled(false);
        videoView.setPrevEnabled(false);

        if (episodes == null || episodes.size() == 1)
        {
            videoView.setNextEnabled(false);
            videoView.setPrevEnabled(false);
        }
        else if (currentIndex == 0)
        {
            videoView.setNextEnabled(true);
            videoView.setPrevEnabled(false);
        }
        else if (currentIndex >= (episodes.size() - 1))
        {
            videoView.setPrevEnabled(true);
            videoView.setNextEnabled(false);
        }
        else
        {
            videoView.setPrevEnabled(true);
            videoView.setNextEnabled(true);
        }
    }

    private void listenPhoneState()
    {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Call-state changes go to CallStateListener until onDestroy switches them off with
        // LISTEN_NONE.
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    final void seekOffset()
    {
        if (videoView != null)
            videoView.setStatusCode(50);
    }

    private void registerNetworkReceiver()
    {
        try
        {
            // The null check keeps the receiver from being registered twice across resumes; any
            // exception during setup is logged, not rethrown.
            if (networkReceiver == null)
            {
                networkReceiver = new NetworkChangeReceiver(this);
                IntentFilter intentFilter = new IntentFilter();
                // Connectivity changes, Wi-Fi signal-strength changes and Wi-Fi state changes all
                // reach NetworkChangeReceiver.
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

                registerReceiver(networkReceiver,
                        intentFilter);
            }
        }
        catch (Exception e)
        {
            Log.e("PlayerActivity", e.getMessage());
        }
    }

    private void unregisterNetworkReceiver()
    {
        if (networkReceiver != null)
        {
            try
            {
                unregisterReceiver(networkReceiver);
                // Cleared only after unregisterReceiver succeeds; on failure the error is logged
                // and the field stays set, so registerNetworkReceiver will not register a new
                // receiver.
                networkReceiver = null;
            }
            catch (Exception e)
            {
                Log.e("PlayerActivity", e.toString());
                e.printStackTrace();
            }
        }
    }

    final void startProgressTimer()
    {
        if (progressTimer == null)
        {
            progressTimer = new Timer();

            ProgressTask progressTask = new ProgressTask(this);
            // ProgressTask first runs one second after this call and then every second, on the
            // Timer's own thread rather than the main thread; a call while a timer exists does
            // nothing.
            progressTimer.schedule(progressTask, 1000L, 1000L);
        }
    }

    final boolean isControllerVisible()
    {
        // True while the loading panel is shown, whatever the controller is doing.
        return loadingPanel.getVisibility() == View.VISIBLE;
    }

    private void stopProgressTimer()
    {
        if (progressTimer != null)
        {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    public final void showLoading()
    {
        setLoading(true, getString(R.string.dialog_buffer_msg));
    }

    public final void hideLoading()
    {
        // Passing null keeps the last loading text for the next time the panel is shown.
        setLoading(false, null);
    }

    public void reloadCurrentEpisode()
    {
        // Requests a new URL for the current episode; playPosition is left as it is, so
        // playVideoPath can start the new path from there.
        if (currentEpisode != null)
            loadMediaUrl(currentEpisode.getId());
    }

    public void loadEpisodes(String cid)
    {
        // Does nothing until onCreate has set videoManager; the activity itself is passed as the
        // INotifiableController, whose onError and runOnUI are implemented below.
        if (videoManager != null)
        {
            EpisodesCallback callback = new EpisodesCallback(this);
            videoManager.getEpisodes(callback, cid, this);
        }
    }

    public void loadMediaUrl(String vid)
    {
        if (videoManager != null)
        {
            MediaUrlCallback mediaUrlCallback = new MediaUrlCallback(this);
            // Requests the URL in HD format, with the fixed argument 14.
            videoManager.getMediaUrl(mediaUrlCallback, vid, 14,
                    MediaUrl.VideoFormat.HD, this);
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Any exception during setup is caught and logged, so a failure leaves the screen open
        // with whatever had been initialized.
        try
        {
            // Keeps the display from turning off while this window is shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.qq_live);

            View backLayout = findViewById(R.id.back);
            backLayout.setOnClickListener(new BackClickListener(this));

            headerLayout = (LinearLayout) findViewById(R.id.player_header);
            titleView = (TextView) findViewById(R.id.player_title);
            episodeLayout = (RelativeLayout) findViewById(R.id.episode);

            loadingPanel = (LinearLayout) findViewById(R.id.loading);

            episodeList = (ListView) findViewById(R.id.episodes);
            episodeList.setOnItemClickListener(new EpisodeItemClickListener(this));

            videoView = (QQLiveVideoView) findViewById(R.id.qqplayer_videoview);
            // Player listeners are attached before any path is set, so the first prepare,
            // completion or error reaches them.
            videoView.setOnErrorListener(errorListener);
            videoView.setOnCompletionListener(completionListener);
            videoView.setOnPreparedListener(preparedListener);

            // Without extras the screen closes before videoManager is set, which leaves
            // loadEpisodes and loadMediaUrl as no-ops.
            if (getIntent().getExtras() == null)
            {
                finish();
            }
            else
            {
                String movieName = getIntent().getExtras().getString("movie_name");
                titleView.setText(getString(R.string.episode_title, movieName));

                imageManager = new ImageDataManager(this);
                videoManager = TencentVideo.getVideoManager(this);
                initialized = true;
                wasPaused = false;

                mediaController = new QQLiveMediaController(this, this, false);
                StatusBar statusBar = new StatusBar(this);

                videoView.setStatusBar(statusBar);
                videoView.setMediaController(mediaController);

                listenPhoneState();

                // Loading starts directly only on network type 1; no network shows the no-network
                // dialog, and any other type shows the not-Wi-Fi dialog, whose listeners handle
                // what follows.
                if (!networkChecker.isNetworkAvailable(this))
                {
                    showDialog(DIALOG_NO_NETWORK);
                }
                else if (networkChecker.getNetworkType(this) != 1)
                {
                    showDialog(DIALOG_NOT_WIFI);
                }
                else
                {
                    loadFromIntent();
                }
            }
        }
        catch (Exception e)
        {
            Log.e("PlayerActivity", e.getMessage());
        }
    }

    protected Dialog onCreateDialog(int id)
    {
        Log.i("PlayerActivity", "onCreateDialog");
        // Managed dialogs: the framework calls this once per id and reuses the result on later
        // showDialog calls, so each builder runs at most once; an unknown id yields null.
        Dialog dialog = null;

        switch (id)
        {
            case DIALOG_NO_NETWORK:
                AlertDialog.Builder noNetworkDialogBuilder = new AlertDialog.Builder(this);
                noNetworkDialogBuilder.setTitle(getString(R.string.dialog_error_title))
                        .setMessage(getString(R.string.dialog_no_network_msg))
                        .setPositiveButton(R.string.dialog_dismiss_label,
                                new ReconnectListener(this));
                dialog = noNetworkDialogBuilder.create();
                break;
            case DIALOG_IO_ERROR_RETRY:
                AlertDialog.Builder ioErrorDialogBuilder = new AlertDialog.Builder(this);
                ioErrorDialogBuilder
                        .setTitle(R.string.dialog_network_error_title)
                        .setMessage(R.string.dialog_network_error_message)
                        .setPositiveButton(R.string.dialog_retry_label,
                                new RetryPositiveListener(this))
                        .setNegativeButton(R.string.dialog_reset_label,
                                new RetryNegativeListener(this));
                dialog = ioErrorDialogBuilder.create();
                break;
            case DIALOG_JSON_ERROR:
                AlertDialog.Builder jsonErrorDialogBuilder = new AlertDialog.Builder(this);
                jsonErrorDialogBuilder
                        .setTitle(R.string.dialog_json_error_title)
                        .setMessage(R.string.dialog_json_error_message)
                        .setPositiveButton(R.string.dialog_dismiss_label,
                                new JsonErrorListener(this));

                dialog = jsonErrorDialogBuilder.create();
                break;
            case DIALOG_INVALID_INPUT:
                AlertDialog.Builder invalidInputDialogBuilder = new AlertDialog.Builder(this);
                invalidInputDialogBuilder
                        .setTitle(R.string.dialog_input_error_title)
                        .setMessage(R.string.dialog_input_error_message)
                        .setPositiveButton(android.R.string.ok,
                                new InvalidInputListener(this));
                dialog = invalidInputDialogBuilder.create();
                break;
            case DIALOG_NOT_WIFI:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder
                        .setTitle(getString(R.string.dialog_mobile_title))
                        .setMessage(getString(R.string.dialog_mobile_msg))
                        .setPositiveButton(R.string.dialog_dismiss_label,
                                new ContinuePlaybackListener(this))
                        .setNegativeButton(R.string.dialog_reset_label,
                                new ExitListener(this));
                dialog = dialogBuilder.create();
                break;
            case DIALOG_MEDIAPLAYER_ERROR:
                AlertDialog.Builder dialogErrorBuilder = new AlertDialog.Builder(this);
                dialog = dialogErrorBuilder.setTitle(R.string.dialog_player_error_title)
                        .setMessage(R.string.dialog_player_error_message)
                        .setPositiveButton(R.string.dialog_dismiss_label,
                                new ErrorAcknowledgeListener(this))
                        .create();
                break;
            case DIALOG_MEDIAPLAYER_ERROR_RETRY:
                AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(this);
                dialog = errorDialogBuilder.setTitle(R.string.dialog_player_error_title)
                        .setMessage(R.string.dialog_player_error_retry_message)
                        .setPositiveButton(R.string.dialog_dismiss_label,
                                new ErrorRetryListener(this))
                        .create();
                break;
        }

        return dialog;
    }

    protected void onDestroy()
    {
        // The timer is stopped before the player is released, so no further ProgressTask runs are
        // scheduled; the phone listener is removed before the base class tears down.
        stopProgressTimer();
        releasePlayer();

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        if (imageManager != null)
            imageManager.release();

        super.onDestroy();
    }

    public void onError(int errorCode, String message, INotifiableManager manager)
    {
        // Dropped when the screen is finishing or the calling thread is interrupted; only codes
        // 1002, 1005 and 1007 open a dialog, and any other code is ignored.
        if (isFinishing() || Thread.currentThread().isInterrupted())
        {
            Log.i("PlayerActivity", "Abandon Message handler");
        }
        else
        {
            switch (errorCode)
            {
                case 1002:
                    handleInvalidInputError();
                    break;
                case 1005:
                    handleGenericIoError();
                    break;
                case 1007:
                    handleJsonParserError();
                    break;
                default:
                    break;
            }
        }
    }

    public void onMessage(String message)
    {
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    protected void onPause()
    {
        super.onPause();

        try
        {
            // unregisterReceiver throws if the battery receiver is not registered, so the
            // exception is caught and printed instead of breaking onPause.
            unregisterReceiver(batteryReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        unregisterNetworkReceiver();

        if (videoView != null)
        {
            // Marks the pause and saves the position read after pausing, which onResume uses to
            // restart.
            wasPaused = true;
            videoView.pause();
            playPosition = videoView.getCurrentPosition();
        }
    }

    protected void onResume()
    {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        // The battery receiver is registered here and removed in onPause, keeping the two calls
        // paired for each visible period.
        registerReceiver(batteryReceiver, filter);
        registerNetworkReceiver();

        // Playback restarts only after a pause with a saved position above 0; the view is started
        // first and then sought to playPosition.
        if ((videoView != null) && wasPaused && (playPosition > 0))
        {
            videoView.start();
            videoView.seekTo(playPosition);
        }
    }

    public void onWrongConnectionState(int state, INotifiableManager manager,
                                       Command command)
    {
    }

    public void runOnUI(DataResponse runnable)
    {
        // Posting to uiHandler makes the response run on the main thread, whichever thread the
        // manager calls from.
        uiHandler.post(runnable);
    }
}
