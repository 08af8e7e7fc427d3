// Stand-in for the qqlive player SDK's UIControllerListener (not served; not in the tree).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;

import edu.velnero.tinyplayer.uicontroller.UIconfig;

/**
 * What the player's error, TV-cast and control views and the older UIManager ask of the player that shows them.
 */
public interface UIControllerListener {
    enum RECOMMANDSTATE {NO_REQUEST, REQUESTING, NEED_REQUEST, JUST_NEED_SHOW}

    void UIClickResponse(UIconfig.RESPANSESTATE state);

    void exitFullScreen();

    void stopDlnaByCancel();

    String getDlnaDeviceName();

    VideoInfoUI getVideoInfoUI();

    /** true plays, false pauses. */
    void startPlayOnClick(boolean play);

    long getPlayPostion();

    long getTotlePlayTime();

    void seekPlayOnClick(int position);

    /** A null vid keeps the video, a null defn its definition. */
    void reOpen(int position, String vid, String defn, RecommendInfo recommend);

    void fullScreenOnClick();

    void startDanmu();

    void stopDanmu();

    void prepareDlnaOnClick();

    void CaptureImage(String dir, String name);

    void preLoading();

    RecommendInfo getRecommendInfo();

    RECOMMANDSTATE getRecommandState();

    void setNeedShow(RECOMMANDSTATE state);
}
