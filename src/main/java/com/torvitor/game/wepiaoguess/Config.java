/*
 * Holds project-wide constants: cache directories under the external storage root and a
 * memory-cache switch.
 */
package com.torvitor.game.wepiaoguess;

import android.os.Environment;

import com.tencent.movieticket.MemoryCacheManager;

/**
 * 配置类：配置整个项目相关的常量信息
 */
public class Config {

	/**
	 * Set from MemoryCacheManager's debug mode when Config first loads; it is not final, so later
	 * assignments override it.
	 */
	public static boolean memoryCacheEnabled = MemoryCacheManager.getInstance().isDebugMode();
	public static final String videoCacheDir = Environment.getExternalStorageDirectory().getPath()
			+ "/super8/.cache/video/";
	public static final String imageCacheDir = Environment.getExternalStorageDirectory().getPath()
			+ "/super8/.cache/image/";
	public static final String legacyImageCacheDir = Environment.getExternalStorageDirectory().getPath()
			+ "/super8/cache/image/";

}
