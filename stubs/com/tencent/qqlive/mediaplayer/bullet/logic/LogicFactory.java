// Stand-in for the video SDK's LogicFactory: makes a bullet draw item of the given type.
package com.tencent.qqlive.mediaplayer.bullet.logic;

import com.tencent.qqlive.mediaplayer.bullet.render.DanmakuDrawItem;

public final class LogicFactory {

    private LogicFactory() {
    }

    public static DanmakuDrawItem create(int type) {
        return new DanmakuDrawItem(type);
    }
}
