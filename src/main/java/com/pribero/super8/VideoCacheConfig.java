/*
 * Static video cache settings: an on/off flag that starts false, and a directory under external
 * storage that is computed when the class loads.
 */
package com.pribero.super8;

import android.os.Environment;

public class VideoCacheConfig {

    /**
     * 缓存是否可用
     */
    public static boolean videoCacheEnabled = false;

    /**
     * 缓存路径
     */
    public static final String VIDEO_CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/super8/.cache/video/";
}
