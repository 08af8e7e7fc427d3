// Stand-in for the video SDK's MediaPlayerConfig: the player's settings, at their defaults (no download proxy here).
package com.tencent.qqlive.mediaplayer.config;

public final class MediaPlayerConfig {

    private MediaPlayerConfig() {
    }

    public static final class PlayerConfig {

        /** Play through the download proxy when it is enabled; it is a native engine that is not here. */
        public static boolean useHttpProxyPlayer = false;
        public static int ckeyVersion = 0;
        /** Zero or less: the level measured from the device is used. */
        public static int playCapacityLevel = 0;

        private PlayerConfig() {
        }
    }
}
