// Stand-in for the video SDK's PlatformInfo: the app's registration with the SDK maker's service, which is not had here, so all are empty.
package com.tencent.qqlive.mediaplayer.logic;

public final class PlatformInfo {

    private PlatformInfo() {
    }

    public static String getPlatform() {
        return "";
    }

    public static String getSdtFrom() {
        return "";
    }

    /** No key is issued here: empty. */
    public static String getAppPrivateKey() {
        return "";
    }
}
