/*
 * Calls the control overlay makes back to the code that owns the player: play and pause, seeking,
 * position and duration, reopening, click forwarding, scaling and danmu. UIController supplies an
 * anonymous implementation.
 */
package edu.velnero.tinyplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;

public interface UIControllerListener {
    enum RECOMMANDSTATE{NO_REQUEST, REQUESTING, REQUEST_END, NEED_REQUEST, JUST_NEED_SHOW};

    void onReset();

    void setVideoScale(int displayType, int width, float height);

    /**
     * UIController writes identity into both the vid and the cid.
     */
    void reopenVideo(int position, String identity, String definition, TVK_NetVideoInfo.RecommadInfo recommandInfo);

    void onResponseClick(UIconfig.RESPANSESTATE type);

    void togglePlay(boolean play);

    int getDisplayMode();

    void seekTo(int pos);

    long getCurrentPosition();
    
    void onFullScreenClick();

    long getDuration();

    VideoInfoUI getVideoInfo();

    void onBackOnFullScreen();

    void onIdle();

    void onProgress(int progress);

    void startDanmu();

    void stopDanmu();

    void showTopBar();
}
