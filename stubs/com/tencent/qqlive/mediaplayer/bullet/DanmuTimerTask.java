// Stand-in for the video SDK's bullet timer task: each tick of the timer thread posts the controller's tick to its handler.
package com.tencent.qqlive.mediaplayer.bullet;

import java.util.TimerTask;

public class DanmuTimerTask extends TimerTask {

    private final BulletController controller;

    public DanmuTimerTask(BulletController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.mHandler.post(controller.mTimerTaskRunnable);
    }
}
