// Stand-in for the video SDK's bullet handler: the main-thread handler that the bullet timer's ticks are posted to.
package com.tencent.qqlive.mediaplayer.bullet;

import android.os.Handler;
import android.os.Looper;

public class DanmuHandler extends Handler {

    public DanmuHandler(BulletController controller) {
        super(Looper.getMainLooper());
    }
}
