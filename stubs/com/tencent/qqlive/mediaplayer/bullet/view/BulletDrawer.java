// Stand-in for the video SDK's BulletDrawer: the bullet views here draw no bullet bitmaps, so its cache stays empty.
package com.tencent.qqlive.mediaplayer.bullet.view;

public class BulletDrawer {

    public static final BulletDrawer sInstance = new BulletDrawer();

    private BulletDrawer() {
    }

    /** Drops the drawn bullets kept for the last style; none are kept here. */
    public void clearCache() {
    }
}
