package com.tencent.movieticket.show.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.RoundBitmapDisplayer;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

public class ShowImageOptionsUtil {

    /**
     * Each options set is built once at class load and shared by every caller; all of them decode
     * as RGB_565 and pass 8 to RoundBitmapDisplayer.
     */
    private static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .a(R.drawable.picture_default).b(R.drawable.picture_default)
            .c(R.drawable.picture_default).a(true).b(true).bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundBitmapDisplayer(8)).build();

    private static final DisplayImageOptions alternateOptions = new DisplayImageOptions.Builder()
            .a(R.drawable.show_alternat).b(R.drawable.show_alternat).c(R.drawable.show_alternat).a(
                    true).b(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundBitmapDisplayer(8)).build();

    public static final DisplayImageOptions roundImageOptions = new DisplayImageOptions.Builder()
            .a(R.drawable.round_alternate).b(R.drawable.round_alternate)
            .c(R.drawable.round_alternate).a(true).b(true).bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundBitmapDisplayer(8)).build();

    /**
     * Built from the shared ImageLoaderConfiger builder rather than a fresh one, and passes 4 to
     * RoundBitmapDisplayer instead of 8.
     */
    private static final DisplayImageOptions smallRoundOptions = ImageLoaderConfiger.getInstance()
            .newOptionsBuilder().b(R.drawable.round_small_alternate).c(
                    R.drawable.round_small_alternate).a(R.drawable.round_small_alternate).displayer(
                    new RoundBitmapDisplayer(4)).build();

    public static DisplayImageOptions getDefaultOptions() {
        return defaultOptions;
    }
}
