// Stand-in for the video SDK's bullet click listener: asked first whether clicks count, then told of the bullet clicked.
package com.tencent.qqlive.mediaplayer.bullet.logic;

import com.tencent.qqlive.mediaplayer.bullet.data.BulletItem;

public interface OnBulletClickListener {

    boolean beforeClick();

    void onClick(BulletItem item);
}
