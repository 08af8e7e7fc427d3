/*
 * Holds prebuilt Universal Image Loader display options, created once when the class loads and
 * shared by every caller. Each set shows a single placeholder drawable while loading, on failure
 * and for an empty URI, and draws the loaded bitmap through RoundBitmapDisplayer with a radius
 * argument.
 */
package com.tencent.movieticket.show.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.RoundBitmapDisplayer;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

public class ShowImageOptionsUtil {

    /**
     * RGB_565 uses two bytes per pixel and keeps no alpha channel; loaded images are cached both
     * in memory and on disk.
     */
    private static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.picture_default).showImageOnLoading(R.drawable.picture_default)
            .showImageForEmptyUri(R.drawable.picture_default).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundBitmapDisplayer(8)).build();

    private static final DisplayImageOptions alternateOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.show_alternat).showImageOnLoading(R.drawable.show_alternat).showImageForEmptyUri(R.drawable.show_alternat).cacheInMemory(
                    true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundBitmapDisplayer(8)).build();

    /**
     * Public, so callers read this field directly rather than through a getter.
     */
    public static final DisplayImageOptions roundImageOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.round_alternate).showImageOnLoading(R.drawable.round_alternate)
            .showImageForEmptyUri(R.drawable.round_alternate).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundBitmapDisplayer(8)).build();

    /**
     * Starts from the builder that ImageLoaderConfiger supplies rather than a blank one, so
     * caching and bitmap settings come from that builder; the corner radius here is 4 instead of
     * 8.
     */
    private static final DisplayImageOptions smallRoundOptions = ImageLoaderConfiger.getInstance()
            .newOptionsBuilder().showImageOnLoading(R.drawable.round_small_alternate).showImageForEmptyUri(
                    R.drawable.round_small_alternate).showImageOnFail(R.drawable.round_small_alternate).displayer(
                    new RoundBitmapDisplayer(4)).build();

    /**
     * Returns the shared static instance itself, not a new set of options.
     */
    public static DisplayImageOptions getDefaultOptions() {
        return defaultOptions;
    }
}
