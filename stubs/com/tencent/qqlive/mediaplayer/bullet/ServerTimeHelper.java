// Stand-in for the video SDK's ServerTimeHelper: the comment server's clock is never learned here, so it is 0 (unknown).
package com.tencent.qqlive.mediaplayer.bullet;

public final class ServerTimeHelper {

    private ServerTimeHelper() {
    }

    /** Milliseconds; 0 means unknown and callers take the device clock. */
    public static long getServerTime() {
        return 0L;
    }
}
