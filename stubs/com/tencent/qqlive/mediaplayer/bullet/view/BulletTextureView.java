// Stand-in for the video SDK's BulletTextureView: the texture-backed bullet view; here the same plain view as
// BulletNormalView, keeping the bullet state it is given and drawing no bullets.
package com.tencent.qqlive.mediaplayer.bullet.view;

import android.content.Context;

public class BulletTextureView extends BulletNormalView {

    public BulletTextureView(Context context) {
        super(context);
    }
}
