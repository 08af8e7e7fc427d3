// Stand-in for the qqlive player SDK's StoragePaths (not served): the application context given to
// TVK_SDKMgr.initSdk, and the player's storage root under the app's own files (null before initSdk).
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

import java.io.File;

public final class StoragePaths {
    private StoragePaths() {
    }

    public static Context getContext() {
        return TVK_SDKMgr.getAppContext();
    }

    public static String getStorageRoot() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** The viewer's QQ number signed in with the SDK's own account service, which is not here: "". */
    public static String getUin() {
        return "";
    }

    /** The viewer's open id with the SDK's own account service, which is not here: "". */
    public static String getOpenId() {
        return "";
    }
}
