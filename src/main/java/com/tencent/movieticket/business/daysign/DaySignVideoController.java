/*
 * Shows a day sign's media, either a GIF or a video, inside a layout inflated once from a
 * ViewStub. play stores the DaySign and chooses a path. A GIF, Wi-Fi, no network, or mobile video
 * already allowed leads to ensureViewInflated and then loadAndPlay. Otherwise the user is asked
 * through a confirm dialog. loadAndPlay downloads daySign.sVideo into videoPath and posts that
 * path to the listener through a Handler. show then displays the file, as a GIF image or in the
 * VideoView. The completed flag records that the video has ended, which suppresses onPrepared and
 * unforced resumes. The released flag makes loadAndPlay return until the views are set up again.
 */
package com.tencent.movieticket.business.daysign;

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

import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.DaySign;
import com.tencent.movieticket.net.NetHelper;
import com.tencent.movieticket.view.dialog.RoundAngleImageDialog;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.pribero.sdk.cache.WYFileDownloader;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class DaySignVideoController {
    private Context context;
    private ViewStub viewStub;
    private View container;
    private VideoView videoView;
    private GifImageView gifView;
    /**
     * Set by show when it displays a GIF. isPlaying counts a shown GIF as playing.
     */
    private boolean gifPlaying;
    /**
     * Local file path of the downloaded media. It is empty until a download finishes.
     */
    String videoPath;
    /**
     * Set by release and stop and cleared by ensureViewInflated. While it is true, loadAndPlay
     * returns at once.
     */
    private boolean released = false;
    IDaySignVideoListener listener;
    DaySign daySign;
    public DaySignVideoController(Context context, ViewStub videoStub) {
        this.gifPlaying = false;
        this.context = context;
        this.viewStub = videoStub;
    }

    // Scales the video view so the video fills it, keeping the aspect ratio
    private void adjustVideoSize(MediaPlayer player) {
        float vWidth = player.getVideoWidth();
        float vHeight = player.getVideoHeight();
        float wRatio = videoView.getMeasuredWidth() / vWidth;
        float hRatio = videoView.getMeasuredHeight() / vHeight;
        // Taking the larger ratio makes the video cover the view. For example, a 1080x1920 view
        // with a 640x360 video gives wRatio 1.6875 and hRatio 5.333, so the size becomes 3413x1920
        // and the extra width spills past the view.
        float ratio = wRatio > hRatio ? wRatio : hRatio;
        int vWidth2 = (int) (vWidth * ratio);
        int vHeight2 = (int) (vHeight * ratio);

        FrameLayout.LayoutParams videoViewLp = new FrameLayout.LayoutParams(videoView.getLayoutParams());
        videoViewLp.width = vWidth2;
        videoViewLp.height = vHeight2;
        videoView.setLayoutParams(videoViewLp);

    }

    /**
     * Created on the thread that builds the controller and bound to its Looper, so pathReadyTask
     * runs there whatever thread the downloader calls back on.
     */
    Handler handler = new Handler();
    Runnable pathReadyTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onVideoPathReady(videoPath);
            }
        }
    };

    final void loadAndPlay() {
        if (released) return;
        if (!TextUtils.isEmpty(videoPath)) {
            postVideoReady();
        } else {
            // Needs daySign to have been set by play. A failure reports the URL to the listener,
            // and no path is posted.
            WYFileDownloader.getInstance().download(daySign.sVideo, new WYFileDownloader.FileLoadingListener() {

                @Override
                public void onLoadingStarted() {
                }

				@Override
				public void onLoadingFailed(String uri) {
					if (listener != null) {
                        listener.onDownloadFailed(uri);
                    }
                }

                @Override
                public void onLoadingProgress(long total, long bytesRead) {

                }

                @Override
                public void onLoadingComplete(String path) {
                    // show reads this path to display the file.
                    videoPath = path;
                    postVideoReady();
                }

                @Override
                public void onLoadingFailed() {
                    if (listener != null) {
                        listener.onDownloadFailed(daySign.sVideo);
                    }
                }
            });
        }
    }

    final void postVideoReady() {
        handler.post(pathReadyTask);
    }

    private void showConfirmDialog() {
        new RoundAngleImageDialog(context).showDialog(context.getString(R.string.daySign_dialog_tip),
    			context.getString(R.string.daySign_video_confirm_dialog_tip),
    			context.getString(R.string.daySign_confirm_play),
    			context.getString(R.string.cancel), new TorvitorDialog.ShowDialogListener() {

				@Override
				public void onCancel(Dialog dialog) {
					dialog.dismiss();
                }

                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    // The static flag lets later plays on mobile networks skip this dialog while
                    // it stays true. Cancel leaves the flag unchanged and loads nothing.
                    QQMovieTicketApp.mobileVideoPlayAllowed = true;
                    ensureViewInflated();
                    loadAndPlay();
                }
            });
    }

    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            adjustVideoSize(mediaPlayer);
            if (listener != null) {
                // After the video has ended, a later prepare is not reported to the listener.
                if (!completed) {
                    listener.onPrepared(mediaPlayer);
                }
            }
        }
    };


    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Once this is set, resume(false) no longer restarts the video. show clears it.
            completed = true;
            if (listener != null) {
                listener.onCompletion(mediaPlayer);
            }
        }
    };

    MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Returning true marks the error as handled, so VideoView skips its own error handling
            // when no listener is set.
            return listener != null ? listener.onError(mediaPlayer, what, extra) : true;
        }
    };

    public void ensureViewInflated() {
        // Each call clears the path and the released flag, so loadAndPlay always goes through the
        // downloader. Inflation happens only once, because container stays non-null afterwards.
        videoPath = "";
        released = false;
        if (viewStub != null && container == null) {
            container = viewStub.inflate();
            videoView = (VideoView) container.findViewById(R.id.videoview);
            gifView = (GifImageView) container.findViewById(R.id.gifview);
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnCompletionListener(completionListener);
            videoView.setOnErrorListener(errorListener);
        }
    }
    public synchronized void play(DaySign daySign) {
        this.daySign = daySign;
        // GIFs are loaded on any network, with no confirmation.
        if (this.daySign.hasGif()) {
            ensureViewInflated();
            loadAndPlay();
        } else {
            NetHelper.NetState state = NetHelper.getNetworkState(context);
            switch(state) {
                case NET_NO:
                case NET_WIFI:
                    ensureViewInflated();
                    loadAndPlay();
                    break;
                default:
                	if (QQMovieTicketApp.mobileVideoPlayAllowed) {
                        ensureViewInflated();
                        loadAndPlay();
                    } else {
                        showConfirmDialog();
                    }
                    break;
            }
        }
    }

    public void setListener(IDaySignVideoListener listener) {
        this.listener = listener;
    }
    /**
     * Set by the completion listener or by pause(true), and cleared only by show.
     */
    boolean completed = false;

    public interface IDaySignVideoListener {
        public void onPrepared(MediaPlayer player);
        public void onCompletion(MediaPlayer player);
        public boolean onError(MediaPlayer player, int what, int extra);
        public void onDownloadFailed(String url);
        public void onVideoPathReady(String path);
        public void onPaused();
        public void onResumed();
        public void onStopped();
    }

    public synchronized void pause(boolean completed) {
        // The OR means pause(false) never clears an ended state.
        this.completed = completed || this.completed;
        if (videoView != null) videoView.pause();
        if (listener != null) {
            listener.onPaused();
        }
    }

    public synchronized void resume(boolean force) {
        // The view is made visible even when completed blocks the restart.
        if (videoView != null) videoView.setVisibility(View.VISIBLE);
        // force restarts the video even after it has ended.
        if (videoView != null && (force || !completed)) {
            videoView.start();
            if (listener != null) {
                listener.onResumed();
            }
        }
    }

    public boolean isPlaying() {
        return (videoView != null && videoView.isPlaying()) || gifPlaying;
    }

    public synchronized void show() {
        completed = false;
        // Does nothing until play has set daySign and a download has filled videoPath.
        if (daySign != null && !TextUtils.isEmpty(videoPath)) {
            container.setVisibility(View.VISIBLE);
            gifPlaying = false;
            if (daySign.hasGif()) {
                gifPlaying = true;
                Uri uri = Uri.fromFile(new File(videoPath));
                gifView.setImageURI(uri);
                gifView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.INVISIBLE);
            } else if (!isPlaying()) {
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


    /**
     * Unlike stop, release hides the view as INVISIBLE, detaches the prepare and completion
     * listeners, and calls onStopped only when a VideoView exists.
     */
    public void release() {
        released = true;
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setVisibility(View.INVISIBLE);
            if (listener != null) {
                listener.onStopped();
            }
        }
    }

    public void stop() {
        // stop calls onStopped even when no view was inflated, and it uses GONE so the view takes
        // no layout space.
        released = true;
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onStopped();
        }
    }
}
