// Part of the qqlive player SDK stand-in (not served): the player, through Android's MediaPlayer on a
// VideoFrame. The SDK turns a video id into a stream with its maker's video-info service, which can't be
// reached from here; so an id that is itself a stream URL (http, https, rtsp, file, content,
// android.resource) is played, and any other id is told to the error listener as a video that can't be
// played now (category 102). Events go to the listeners on the main thread: preparing, loading (info 21),
// the video's info and loaded (info 22) then prepared, completion, errors (category 101 with MediaPlayer's
// what/extra). No ads and no bullet comments come with the streams, and no video is charged, so the ad,
// permission-timeout and danmu calls have nothing to act on.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

final class SystemMediaPlayer implements TVK_IMediaPlayer {

    private static final String TAG = "TVK_MediaPlayer";
    private static final List<String> STREAM_SCHEMES =
            Arrays.asList("http", "https", "rtsp", "file", "content", "android.resource");

    /** Error category: the video id gives no stream this player can open. */
    static final int ERROR_NOT_PLAYABLE = 102;
    /** Error category: the stream failed to load or play (type and code are MediaPlayer's what and extra). */
    static final int ERROR_PLAYBACK = 101;
    static final int INFO_BUFFERING_START = 21;
    static final int INFO_BUFFERING_END = 22;

    private final Context context;
    private final VideoFrame videoView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MediaPlayer player;
    private boolean prepared;
    private Uri source;
    private String definition = "";
    /** Counts the opens and stops, so that an error posted for an earlier open is not told after a later one. */
    private int session;

    private OnVideoPreparingListener preparingListener;
    private OnVideoPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnNetVideoInfoListener netVideoInfoListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;

    SystemMediaPlayer(Context context, VideoFrame videoView) {
        Context app = TVK_SDKMgr.getAppContext();
        this.context = app != null ? app : context.getApplicationContext();
        this.videoView = videoView;
    }

    /**
     * Opens the video of videoInfo (its vid, else its cid) at startPosition ms; definition names the quality
     * asked for ("" for the default). skipEndPosition (end credits to skip) is not acted on: the app passes 0.
     */
    @Override
    public void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo,
                                String definition, long startPosition, long skipEndPosition) {
        release();
        this.definition = definition == null ? "" : definition;
        source = streamOf(videoInfo.getVid());
        if (source == null) {
            source = streamOf(videoInfo.getCid());
        }
        if (source == null) {
            final String id = videoInfo.getVid();
            log("no stream for video " + id);
            postError(ERROR_NOT_PLAYABLE, "no stream for video " + id);
            return;
        }
        open(source, startPosition);
    }

    private static Uri streamOf(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        Uri uri = Uri.parse(id.trim());
        String scheme = uri.getScheme();
        return scheme != null && STREAM_SCHEMES.contains(scheme.toLowerCase()) ? uri : null;
    }

    private void open(Uri uri, final long startPosition) {
        log("open " + uri + " at " + startPosition + " ms, definition \"" + definition + "\"");
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p != player) {
                    return;
                }
                prepared = true;
                if (startPosition > 0) {
                    p.seekTo((int) startPosition);
                }
                videoView.setVideoSize(p.getVideoWidth(), p.getVideoHeight());
                if (netVideoInfoListener != null) {
                    netVideoInfoListener.onNetVideoInfo(SystemMediaPlayer.this, netVideoInfo(p, startPosition));
                }
                notifyInfo(INFO_BUFFERING_END);
                if (preparedListener != null) {
                    preparedListener.onVideoPrepared(SystemMediaPlayer.this);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p == player && completionListener != null) {
                    completionListener.onCompletion(SystemMediaPlayer.this);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (p == player) {
                    release();
                    notifyError(ERROR_PLAYBACK, what, extra, "playback failed");
                }
                return true;
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer p, int what, int extra) {
                if (p == player && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    notifyInfo(INFO_BUFFERING_START);
                } else if (p == player && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    notifyInfo(INFO_BUFFERING_END);
                }
                return false;
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer p, int width, int height) {
                if (p == player) {
                    videoView.setVideoSize(width, height);
                }
            }
        });
        try {
            mp.setDataSource(context, uri);
            videoView.setPlayer(mp);
            if (preparingListener != null) {
                preparingListener.onVideoPreparing(this);
            }
            notifyInfo(INFO_BUFFERING_START);
            mp.prepareAsync();
        } catch (Exception e) {
            log("can't open " + uri + ": " + e);
            release();
            postError(ERROR_PLAYBACK, String.valueOf(e.getMessage()));
        }
    }

    /** What this player knows of the opened stream: one definition (named by its picture height), its length. */
    private TVK_NetVideoInfo netVideoInfo(MediaPlayer p, long startPosition) {
        int height = p.getVideoHeight();
        TVK_NetVideoInfo.DefnInfo current = new TVK_NetVideoInfo.DefnInfo(definition, height > 0 ? height + "P" : "", false);
        return new TVK_NetVideoInfo(null, current, startPosition, 0, Math.max(p.getDuration(), 0) / 1000);
    }

    private void notifyInfo(int what) {
        if (infoListener != null) {
            infoListener.onInfo(this, what, null);
        }
    }

    private void notifyError(int category, int type, int code, String message) {
        if (errorListener != null) {
            errorListener.onError(this, category, type, code, message, null);
        }
    }

    /** Tells the error listener after the current call returns, unless the player is opened or stopped first. */
    private void postError(final int category, final String message) {
        final int current = session;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (current == session) {
                    notifyError(category, 0, 0, message);
                }
            }
        });
    }

    private void release() {
        session++;
        prepared = false;
        videoView.setPlayer(null);
        if (player != null) {
            MediaPlayer p = player;
            player = null;
            p.release();
        }
    }

    private void log(String message) {
        if (TVK_SDKMgr.isDebugEnabled()) {
            Log.d(TAG, message);
        }
    }

    @Override
    public void start() {
        if (prepared) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            log("stop");
        }
        release();
    }

    @Override
    public void seekTo(int position) {
        if (prepared) {
            player.seekTo(position);
        }
    }

    @Override
    public long getCurrentPostion() {
        return prepared ? player.getCurrentPosition() : 0L;
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0L;
    }

    /** The stream has one definition: it is opened again at the same place under the name asked for. */
    @Override
    public void switchDefinition(String definition) {
        if (source == null) {
            return;
        }
        long position = getCurrentPostion();
        Uri uri = source;
        release();
        this.definition = definition == null ? "" : definition;
        open(uri, position);
    }

    @Override
    public void setVideoScaleParam(int displayType, int width, float height) {
        videoView.setScale(displayType, width, height);
    }

    @Override
    public void startPlayDanmu() {
    }

    @Override
    public void stopPlayDanmu() {
    }

    @Override
    public void setOnPreAdListener(OnPreAdListener listener) {
    }

    @Override
    public void setOnPostrollAdListener(OnPostrollAdListener listener) {
    }

    @Override
    public void setOnAdClickedListener(OnAdClickedListener listener) {
    }

    @Override
    public void setOnVideoPreparingListener(OnVideoPreparingListener listener) {
        preparingListener = listener;
    }

    @Override
    public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener) {
    }

    @Override
    public void setOnNetVideoInfoListener(OnNetVideoInfoListener listener) {
        netVideoInfoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }
}
