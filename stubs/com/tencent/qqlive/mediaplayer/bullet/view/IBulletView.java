// Stand-in for the video SDK's bullet view interface: what BulletController asks of the view that shows the bullets.
package com.tencent.qqlive.mediaplayer.bullet.view;

import android.view.MotionEvent;

import com.tencent.qqlive.mediaplayer.bullet.data.BulletDataSource;
import com.tencent.qqlive.mediaplayer.bullet.logic.OnBulletClickListener;
import com.tencent.qqlive.mediaplayer.bullet.render.DanmakuDrawItem;

public interface IBulletView {

    /** Told once the bullets have started. */
    interface StartCallback {
        void onStart();
    }

    void refresh();

    void setBulletVisibility(int visibility);

    int getBulletVisibility();

    void setOnBulletClickListener(OnBulletClickListener listener);

    void setDataSource(BulletDataSource dataSource);

    void setStartCallback(StartCallback callback);

    void startBullet();

    void pauseBullet();

    void resumeBullet();

    void releaseBullet();

    /** The play time in milliseconds. */
    void syncTime(long timeMs);

    void seekTo(long timeMs);

    void setCleared(boolean cleared);

    void clearBullets();

    void addDrawItem(DanmakuDrawItem item);

    void handleTouchEvent(MotionEvent event);
}
