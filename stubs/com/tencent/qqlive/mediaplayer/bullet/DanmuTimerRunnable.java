// Stand-in for the video SDK's bullet tick: on the handler's thread, brings the controller up to the play position.
package com.tencent.qqlive.mediaplayer.bullet;

public class DanmuTimerRunnable implements Runnable {

    private final BulletController controller;

    public DanmuTimerRunnable(BulletController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.updateBulletPlayMills();
    }
}
