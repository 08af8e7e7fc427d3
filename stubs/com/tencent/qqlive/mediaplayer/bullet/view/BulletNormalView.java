// Stand-in for the video SDK's BulletNormalView: a plain view that keeps the bullet state it is given; it draws no bullets.
package com.tencent.qqlive.mediaplayer.bullet.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.mediaplayer.bullet.data.BulletDataSource;
import com.tencent.qqlive.mediaplayer.bullet.logic.OnBulletClickListener;
import com.tencent.qqlive.mediaplayer.bullet.render.DanmakuDrawItem;

import java.util.ArrayList;
import java.util.List;

/**
 * startBullet clears paused and cleared and then calls the start callback at once on the caller's
 * thread, so BulletStartCallback's syncTime runs before startBullet returns. The stored flags,
 * source and listener are kept but never read here. refresh only invalidates a view that has no
 * drawing of its own.
 */
public class BulletNormalView extends View implements IBulletView {

    private final List<DanmakuDrawItem> drawItems = new ArrayList<DanmakuDrawItem>();
    private BulletDataSource dataSource;
    private OnBulletClickListener clickListener;
    private StartCallback startCallback;
    private boolean started;
    private boolean paused;
    private boolean cleared;
    private long timeMs;

    public BulletNormalView(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public void setBulletVisibility(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public int getBulletVisibility() {
        return getVisibility();
    }

    @Override
    public void setOnBulletClickListener(OnBulletClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setDataSource(BulletDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void setStartCallback(StartCallback callback) {
        startCallback = callback;
    }

    @Override
    public void startBullet() {
        started = true;
        paused = false;
        cleared = false;
        if (startCallback != null) {
            startCallback.onStart();
        }
    }

    @Override
    public void pauseBullet() {
        paused = true;
    }

    @Override
    public void resumeBullet() {
        paused = false;
    }

    @Override
    public void releaseBullet() {
        started = false;
        paused = false;
        drawItems.clear();
    }

    @Override
    public void syncTime(long timeMs) {
        this.timeMs = timeMs;
    }

    /** The bullets of the time left behind are dropped. */
    @Override
    public void seekTo(long timeMs) {
        this.timeMs = timeMs;
        drawItems.clear();
    }

    @Override
    public void setCleared(boolean cleared) {
        this.cleared = cleared;
    }

    @Override
    public void clearBullets() {
        drawItems.clear();
    }

    @Override
    public void addDrawItem(DanmakuDrawItem item) {
        drawItems.add(item);
    }

    /** No bullet is drawn, so a touch hits none and no click is reported. */
    @Override
    public void handleTouchEvent(MotionEvent event) {
    }
}
