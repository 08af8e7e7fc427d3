/*
 * Drives the day-sign media area, which shows either an animated GIF or a video inside a view stub
 * that is inflated on first use. bindDaySign chooses between loading at once and first asking the
 * user to allow loading on the current network; loadVideo then fetches the file through the
 * downloader and posts readyNotifier, so the listener gets the local path. Once videoPath is set,
 * playVideo shows it in the GIF view or the VideoView, and the pause, resume, release and hide
 * calls drive the VideoView and report back through IDaySignVideoListener. The stopped flag is
 * cleared by prepareViews and set by releasePlayer and hidePlayer, and while it is set, download
 * results that arrive late are dropped.
 */
package com.tencent.movieticket.main.daysign;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.NetHelper;
import com.tencent.movieticket.business.data.DaySign;
import com.tencent.movieticket.view.dialog.RoundAngleImageDialog;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.pribero.sdk.cache.WYFileDownloader;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class DaySignVideoController {

    private VideoView videoView;
    private GifImageView gifView;
    private Context context;
    private DaySign daySign;
    private IDaySignVideoListener listener;
    private String videoPath;
    /**
     * Checked both before a download starts and when it finishes, so a release during a download
     * keeps the finished file from being played.
     */
    private boolean stopped = false; // 播放已停止，停止后不再加载资源
    private boolean gifPlaying = false;
    /**
     * Set when playback finishes, and kept set by pausePlayback(true); only playVideo clears it.
     * While set, it suppresses onVideoPrepared and blocks resumePlayback unless ignoreComplete is
     * passed.
     */
    private boolean completed = false;
    private ViewStub stub;
    private View contentView;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that built this
     * controller.
     */
    Handler handler = new Handler();

    /**
     * Posted instead of called directly, so that onVideoReady runs on the handler's thread even
     * when the downloader calls back on another thread.
     */
    Runnable readyNotifier = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onVideoReady(videoPath);
            }
        }
    };

    public DaySignVideoController(Context context, ViewStub stub) {
        this.context = context;
        this.stub = stub;
    }

    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            adjustVideoSize(mp);

            if (listener != null && !completed) {
                listener.onVideoPrepared(mp);
            }
        }
    };

    /**
     * Scales by the larger of the two ratios so the video covers the whole view and may overflow
     * it on one side. Example: a 640x360 video in a 1080x1920 view gives ratios 1.6875 and 5.333,
     * so the view is set to 3413x1920.
     */
    private void adjustVideoSize(MediaPlayer mp) {
        float videoWidth = mp.getVideoWidth();
        float videoHeight = mp.getVideoHeight();
        float viewWidth = videoView.getMeasuredWidth();
        // Measured sizes are zero until layout has run, in which case both ratios are zero and the
        // view gets a 0x0 size.
        float viewHeight = videoView.getMeasuredHeight();
        float scaleX = viewWidth / videoWidth;
        float scaleY = viewHeight / videoHeight;
        float scale = scaleX > scaleY ? scaleX : scaleY;

        int targetWidth = (int) (videoWidth * scale);
        int targetHeight = (int) (videoHeight * scale);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(videoView.getLayoutParams());
        lp.width = targetWidth;
        lp.height = targetHeight;
        videoView.setLayoutParams(lp);
    }

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            completed = true;
            if (listener != null) {
                listener.onVideoCompleted(mp);
            }
        }
    };

    /**
     * Returning true tells VideoView the error is handled, so it does not fall through to its own
     * error handling.
     */
    MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // 无监听器时返回 true，表示错误已处理
            return listener != null ? listener.onVideoError(mp, what, extra) : true;
        }
    };

    private void loadVideo() {
        if (stopped) {
            return;
        }

        // prepareViews clears videoPath just before every loadVideo call made in this class, so
        // those calls always go through the downloader.
        if (!TextUtils.isEmpty(videoPath)) {
            startPlayback();
        } else {
            WYFileDownloader.getInstance().download(daySign.sVideo, new WYFileDownloader.FileLoadingListener() {

                @Override
                public void onLoadingComplete(String filePath) {
                    if (stopped) {
                        return;
                    }
                    videoPath = filePath;
                    startPlayback();
                }

                @Override
                public void onLoadingFailed() {
                    // A failure without details reports the media URL, while onLoadingError passes
                    // the downloader's error text in the same parameter.
                    if (listener != null) {
                        listener.onVideoLoadFailed(daySign.sVideo);
                    }
                }

                @Override
                public void onLoadingError(String errorInfo) {
                    if (listener != null) {
                        listener.onVideoLoadFailed(errorInfo);
                    }
                }

                @Override
                public void onLoadingStarted() {}

                @Override
                public void onLoadingProgress(long loaded, long total) {}
            });
        }
    }

    private void startPlayback() {
        handler.post(readyNotifier);
    }

    /**
     * Shown when the network is neither Wi-Fi nor absent and loading has not yet been allowed.
     * Confirm sets the app-wide AppCore.enabled flag, so later binds skip this dialog; cancel
     * leaves nothing loaded.
     */
    private void showRetryDialog() {
        RoundAngleImageDialog dialog = new RoundAngleImageDialog(
            context);
        dialog.showDialog(context.getString(R.string.dialog_retry_net_reject),
            context.getString(R.string.dialog_retry_net_reject_msg),
            context.getString(R.string.dialog_confirm),
            context.getString(R.string.dialog_cancel),
            new TorvitorDialog.ShowDialogListener() {

                @Override
                public void onCancelClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirmClick(Dialog dialog) {
                    dialog.dismiss();
                    AppCore.enabled = true;
                    prepareViews();
                    loadVideo();
                }
            });
    }

    /**
     * Resets the path and the stopped flag on every call, but inflates the stub and wires up
     * listeners only once, because a ViewStub can be inflated just once and the resulting view is
     * kept in contentView.
     */
    public void prepareViews() {
        videoPath = "";
        stopped = false;

        if (stub != null
            && this.contentView == null) {
            contentView = stub.inflate();
            videoView = (VideoView) contentView.findViewById(R.id.video_view);
            gifView = (GifImageView) contentView.findViewById(R.id.gif_player);
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnCompletionListener(completionListener);
            videoView.setOnErrorListener(errorListener);
        }
    }

    /**
     * GIF entries load on any network. Video entries load directly with Wi-Fi or no network; in
     * any other state they load only if AppCore.enabled is set, and otherwise show the retry
     * dialog.
     */
    public synchronized void bindDaySign(DaySign data) {
        daySign = data;
        if (daySign.hasGif()) {
            prepareViews();
            loadVideo();
        } else {
            NetHelper.NetState netState = NetHelper.getNetworkState(context);
            switch (netState) {
                case NET_NO:
                    prepareViews();
                    loadVideo();
                    break;
                case NET_WIFI:
                    prepareViews();
                    loadVideo();
                    break;
                default:
                    if (AppCore.enabled) {
                        prepareViews();
                        loadVideo();
                    } else {
                        showRetryDialog();
                    }
                    break;
            }
        }
    }

    public void setListener(IDaySignVideoListener listener) {
        this.listener = listener;
    }

    public synchronized void pausePlayback(boolean completed) {
        // The OR keeps completed set once it has been set, whatever the argument.
        this.completed = this.completed || completed;
        videoView.pause();
        if (listener != null) {
            listener.onVideoPaused();
        }
    }

    public synchronized void resumePlayback(boolean ignoreComplete) {
        if (videoView != null) {
            // The view becomes visible even when a completed video is not restarted.
            videoView.setVisibility(View.VISIBLE);
            if (ignoreComplete || !completed) {
                videoView.start();
                if (listener != null) {
                    listener.onVideoResumed();
                }
            }
        }
    }

    public boolean isPlaying() {
        // A GIF counts as playing from the moment playVideo shows it, since no GIF callback ever
        // clears this flag.
        return ((videoView != null && videoView.isPlaying()) || gifPlaying);
    }

    public synchronized void playVideo() {
        completed = false;
        // Does nothing until a download has set videoPath.
        if (daySign != null && !TextUtils.isEmpty(videoPath)) {
            contentView.setVisibility(View.VISIBLE);
            if (daySign.hasGif()) {
                gifPlaying = true;
                Uri uri = Uri.fromFile(new File(videoPath));
                gifView.setImageURI(uri);
                gifView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.INVISIBLE);
            } else {
                gifPlaying = false;
                // The listeners are attached again because releasePlayer removes them; if the
                // video is already playing, start is simply called again.
                if (!isPlaying()) {
                    videoView.setVisibility(View.VISIBLE);
                    gifView.setVisibility(View.INVISIBLE);
                    videoView.setOnPreparedListener(preparedListener);
                    videoView.setOnCompletionListener(completionListener);
                    videoView.setVideoPath(videoPath);
                    videoView.start();
                } else {
                    videoView.start();
                }
            }
        }
    }

    /**
     * Keeps the view in layout with INVISIBLE and notifies only when the VideoView exists, whereas
     * hidePlayer uses GONE, leaves the listeners attached and always notifies.
     */
    public void releasePlayer() {
        stopped = true;
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setVisibility(View.INVISIBLE);
            if (listener != null) {
                listener.onVideoStopped();
            }
        }
    }

    public void hidePlayer() {
        stopped = true;
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onVideoStopped();
        }
    }

    public interface IDaySignVideoListener {

        public void onVideoReady(String pathOfMP4);

        public void onVideoPaused();

        public void onVideoResumed();

        public void onVideoStopped();

        /**
         * Receives either the media URL or the downloader's error text, depending on which failure
         * callback fired.
         */
        void onVideoLoadFailed(String url);

        public void onVideoPrepared(MediaPlayer mp);

        public void onVideoCompleted(MediaPlayer mp);

        public boolean onVideoError(MediaPlayer mp, int what, int extra);
    }
}
