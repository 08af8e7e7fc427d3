// Stand-in for the video SDK's bullet start callback: marks the controller started and sets the view to the play time.
package com.tencent.qqlive.mediaplayer.bullet;

import com.tencent.qqlive.mediaplayer.bullet.view.IBulletView;

public class BulletStartCallback implements IBulletView.StartCallback {

    private final BulletController controller;

    public BulletStartCallback(BulletController controller) {
        this.controller = controller;
    }

    @Override
    public void onStart() {
        controller.isStarted = true;
        IBulletView view = controller.mBulletView;
        if (view != null) {
            view.syncTime(controller.mIsLive ? controller.getLiveTime() : controller.mPlayer.getCurrentPostion());
        }
    }
}
