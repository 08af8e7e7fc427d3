// Stand-in for the video SDK's end of the praise animation: hides the controller's praise icon.
package com.tencent.qqlive.mediaplayer.bullet;

import android.view.View;

public class HidePraiseRunnable implements Runnable {

    private final BulletController controller;

    public HidePraiseRunnable(BulletController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        View icon = controller.mPraiseAnimTv;
        if (icon != null) {
            icon.clearAnimation();
            icon.setVisibility(View.GONE);
        }
    }
}
