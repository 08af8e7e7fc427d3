/*
 * Reads and writes bitmaps in the shared image loader's disk cache, keyed by URI. A single lazily
 * built instance holds default decode options. getBitmap looks up the cached file for a URI and
 * decodes it with the caller's options or those defaults. saveBitmap stores into the same cache,
 * and the four static path getters all return that cache's directory.
 */
package com.pribero.sdk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

/**
 * 磁盘缓存,包裹universal image loader
 */
public class WYDiskCache {

    /**
     * Null until the first getInstance call; the second null check under the class lock keeps two
     * first callers from building two objects.
     */
    private static WYDiskCache instance = null;

    private BitmapFactory.Options decodeOptions;

    /**
     * Defaults used by getBitmap when the caller passes no options: decode full pixels rather than
     * bounds only, in 32-bit ARGB.
     */
    private WYDiskCache(){
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
    }

    /**
     * Any exception from the decoder is swallowed, so a null file, an unreadable file or a failed
     * decode all give null; null options fall back to the decoder's own defaults.
     */
    private static Bitmap decodeFile(File file, BitmapFactory.Options options) {
        Bitmap retBitmap = null;
        if (file != null) {
            try {
                retBitmap = (options != null)
                        ? NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath(), options)
                        : NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath());
            } catch (Exception e) {
            }
        }
        return retBitmap;
    }

    public static WYDiskCache getInstance(){
        if (instance == null) {
            synchronized (WYDiskCache.class) {
                if(instance == null){
                    instance = new WYDiskCache();
                }
            }
        }
        return instance;
    }

    public static String getCacheDirectory() {
        return ImageLoader.getInstance().getDiskCache().getDirectory().getAbsolutePath();
    }

    public static String getCachePath() {
        return getCacheDirectory();
    }

    public static String getCacheDir() {
        return getCacheDirectory();
    }

    public static String getDiskAbsolutePath() {
        return getCacheDirectory();
    }

    /**
     * 从缓存中获取Bitmap
     */
    public Bitmap getBitmap(String uri) {
        return getBitmap(uri, null);
    }

    /**
     * @param options 解码设置
     */
    public Bitmap getBitmap(String uri, BitmapFactory.Options options){
        // Null here means the URI has no cached file; a cached file that fails to decode also
        // yields null through decodeFile.
        File file = ImageLoader.getInstance().getDiskCache().get(uri);
        if(file == null){
            return null;
        }else{
            return options == null ? decodeFile(file, decodeOptions) : decodeFile(file, options);
        }
    }

    /**
     * 存入文件
     */
    public synchronized boolean saveBitmap(String uri, Bitmap bitmap) {
        // An empty or null URI and a null bitmap are refused before the cache is touched; an
        // IOException from save also becomes false.
        if (TextUtils.isEmpty(uri) || bitmap == null) {
            return false;
        }
        try {
            return ImageLoader.getInstance().getDiskCache().save(uri, bitmap);
        } catch (IOException e) {
            return false;
        }
    }

}
