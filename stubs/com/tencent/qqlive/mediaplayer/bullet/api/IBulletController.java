// Stand-in for the video SDK's bullet comment controller interface: what the player asks of BulletController.
package com.tencent.qqlive.mediaplayer.bullet.api;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

public interface IBulletController {

    void settargetid(String targetId);

    void start(TVK_IMediaPlayer player, boolean isLive, ViewGroup view);

    void stop();

    void pause();

    void resume();

    void seek(long time);

    void toggle(boolean isStart);

    void addComment(String cookie, String comment);

    boolean onTouchEvent(MotionEvent event);

    View getBulletView();

    void setOnDanmakuClickListener(TVK_IMediaPlayer.DanmuCallback callback);
}
