/*
 * Sets up the live video library's configuration with the context and the app's ID and secret.
 */
package com.tencent.movieticket.galdeza;

import android.content.Context;

import com.galdeza.lib_cnvideo.ui.ConfigInfo;

public class LiveManager {
    /**
     * 初始化直播信息
     */
    public static void init(Context context) {
        ConfigInfo.init(context, "YOUR_APP_ID", "YOUR_APP_SECRET");
    }
}
