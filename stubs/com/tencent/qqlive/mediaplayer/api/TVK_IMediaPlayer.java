// Stand-in for the qqlive player SDK's TVK_IMediaPlayer (not served): a player that opens a video by its ids,
// plays it on the video view it was made with and tells its listeners what happens (one listener of each
// kind; setting one replaces the last). The implementation here is SystemMediaPlayer.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

public interface TVK_IMediaPlayer {

    interface OnPreAdListener {
        void onPreAdPreparing(TVK_IMediaPlayer mp);

        void onPreAdPrepared(TVK_IMediaPlayer mp, long adDuration);
    }

    interface OnPostrollAdListener {
        void onPostrollAdPreparing(TVK_IMediaPlayer mp);

        void onPostrollAdPrepared(TVK_IMediaPlayer mp, long adDuration);
    }

    interface OnAdClickedListener {
        void onAdReturnClick(TVK_IMediaPlayer mp);

        void onAdFullScreenClick(TVK_IMediaPlayer mp);

        void onAdExitFullScreenClick(TVK_IMediaPlayer mp);

        void onAdSkipClick(TVK_IMediaPlayer mp, boolean isSmallWindow);

        void onLandingViewClosed(TVK_IMediaPlayer mp);

        void onAdWarnerTipClick(TVK_IMediaPlayer mp);
    }

    interface OnVideoPreparingListener {
        void onVideoPreparing(TVK_IMediaPlayer mp);
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(TVK_IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(TVK_IMediaPlayer mp);
    }

    interface OnPermissionTimeoutListener {
        void onPermissionTimeout(TVK_IMediaPlayer mp);
    }

    interface OnNetVideoInfoListener {
        void onNetVideoInfo(TVK_IMediaPlayer mp, TVK_NetVideoInfo netVideoInfo);
    }

    interface OnErrorListener {
        boolean onError(TVK_IMediaPlayer mp, int category, int type, int code, String message, Object extra);
    }

    interface OnInfoListener {
        boolean onInfo(TVK_IMediaPlayer mp, int what, Object extra);
    }

    /** The clicks on the player's own controls, handed to the app. */
    interface OnControllerClickListener {
        void onBackClick(TVK_PlayerVideoInfo videoInfo);

        void onAttationClick(TVK_PlayerVideoInfo videoInfo);

        void onScreenShotClick(TVK_PlayerVideoInfo videoInfo);

        void onFeedbackClick(TVK_PlayerVideoInfo videoInfo);

        void onFullScreenClick(TVK_PlayerVideoInfo videoInfo);

        void onBackOnFullScreenClick(TVK_PlayerVideoInfo videoInfo);

        void onReopenClick(TVK_NetVideoInfo.RecommadInfo recommadInfo);

        void onCacheClick(TVK_PlayerVideoInfo videoInfo);
    }

    /** Told of clicks on the bullet comments (BulletController takes one and calls nothing on it). */
    interface DanmuCallback {
    }

    void openMediaPlayer(Context context, TVK_UserInfo userInfo, TVK_PlayerVideoInfo videoInfo, String definition,
                         long startPosition, long skipEndPosition);

    void start();

    void pause();

    void stop();

    void seekTo(int position);

    long getCurrentPostion();

    long getDuration();

    void switchDefinition(String definition);

    void setVideoScaleParam(int displayType, int width, float height);

    void startPlayDanmu();

    void stopPlayDanmu();

    void setOnPreAdListener(OnPreAdListener listener);

    void setOnPostrollAdListener(OnPostrollAdListener listener);

    void setOnAdClickedListener(OnAdClickedListener listener);

    void setOnVideoPreparingListener(OnVideoPreparingListener listener);

    void setOnVideoPreparedListener(OnVideoPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener);

    void setOnNetVideoInfoListener(OnNetVideoInfoListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);
}
