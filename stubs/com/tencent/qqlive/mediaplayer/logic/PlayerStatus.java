// Stand-in for the video SDK's PlayerStatus: whether the player shows bullet comments (on unless turned off).
package com.tencent.qqlive.mediaplayer.logic;

public final class PlayerStatus {

    public static boolean isBulletEnabled = true;

    private PlayerStatus() {
    }
}
