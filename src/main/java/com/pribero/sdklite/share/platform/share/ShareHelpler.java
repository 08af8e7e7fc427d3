/*
 * Builds share thumbnails from bitmaps and resolves image files for sharing. compressBitmap first
 * reduces the bitmap through getDefaultThumbScaled, which either hands narrow or square input to
 * getDefaultThumbSquare or divides both sides by the smallest integer that brings the width to at
 * most 200. It then shrinks in 4/5 steps until getBitmapsize fits the byte budget. Other helpers
 * look up files in the ImageLoader disk cache, decode files through BitmapUtil, save bitmaps under
 * timestamped names in the WYDiskCache directory, and check that an entry has a share URL.
 */
package com.pribero.sdklite.share.platform.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.sdk.cache.WYDiskCache;
import com.pribero.sdk.utils.BitmapUtil;

import java.io.File;

/**
 * 分享工具类
 *
 */
public class ShareHelpler {
    /**
     * Edge length in pixels of the square thumbnail from getDefaultThumbSquare; images within it
     * on both sides are returned untouched.
     */
    private static final int THUMB_SIZE = 200;
    /**
     * Width threshold for getDefaultThumbScaled: widths at or below it take the square path, and
     * wider images are divided down until the width is at most this.
     */
    private static final int THUMB_SCALE_MIN_SIZE = 200;

    /**
     * Byte budgets for compressBitmap, measured as row bytes times height; SinaSharer uses the 32K
     * one.
     */
    public static final int THUMB_SIZE_LIMIT_32K = 32 * 1024;
    public static final int THUMB_SIZE_LIMIT_64K = 64 * 1024;

    /**
     * 压缩图片，每次按上一次比例的4/5缩小，直到不超过maxSize
     */
    public static Bitmap compressBitmap(Bitmap bitmap, long maxSize) {
        // A null bitmap, or one already within maxSize, comes back as the same object, so callers
        // cannot assume a new bitmap.
        Bitmap result = bitmap;
        if (bitmap != null && getBitmapsize(bitmap) > maxSize) {
            Bitmap scaled = getDefaultThumbScaled(bitmap);
            result = scaled;
            float scale = 1.0f;
            while (getBitmapsize(result) > maxSize) {
                // The factor compounds (0.8, 0.64, 0.512...) but is always applied to scaled, not
                // to the previous result, e.g. 200x150 becomes 160x120, then 128x96.
                scale = scale * 4 / 5;
                Bitmap tmp = Bitmap.createScaledBitmap(scaled,
                        (int) (scaled.getWidth() * scale),
                        (int) (scaled.getHeight() * scale), true);
                // Intermediate results are recycled, but scaled stays alive because every pass
                // scales from it.
                if (result != scaled) {
                    result.recycle();
                }
                result = tmp;
            }
        }
        return result;
    }

    /**
     * Used as the size measure that compressBitmap compares against the THUMB_SIZE_LIMIT
     * constants.
     */
    public static long getBitmapsize(Bitmap bitmap) {
        // The returned value is the number of bytes per row multiplied by
        // height. This should be the minimum number of bytes that should be
        // allocated to store this bitmap.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static Bitmap getDefaultThumbScaled(Bitmap origin) {
        Bitmap thumb = null;
        try {
            int originWidth = origin.getWidth();
            int originHeight = origin.getHeight();
            // Example 800x600: scaleNum climbs to 4 because 800/4 = 200 is no longer above the
            // threshold, giving a 200x150 thumbnail.
            if (originWidth <= THUMB_SCALE_MIN_SIZE || originWidth == originHeight) {
                return getDefaultThumbSquare(origin);
            } else {
                int scaleNum = 1;
                while (originWidth / scaleNum > THUMB_SCALE_MIN_SIZE) {
                    scaleNum++;
                }
                int scaleWidth = (int) (originWidth / (float) scaleNum);
                // Height is clamped to at least 1 so a very wide, short image still gets a valid
                // size for createScaledBitmap.
                int scaleHeight = Math.max(1, (int) (originHeight / (float) scaleNum));
                thumb = Bitmap.createScaledBitmap(origin, scaleWidth, scaleHeight, true);
            }
        } catch (Exception e) {
            // Failures, including a null origin, are printed and yield null instead of
            // propagating.
            e.printStackTrace();
        }
        return thumb;
    }

    public static Bitmap getDefaultThumbSquare(Bitmap origin) {
        Bitmap thumb = null;
        try {
            int originWidth = origin.getWidth();
            int originHeight = origin.getHeight();
            int originMinSize = Math.min(originWidth, originHeight);
            // 原图太小，就不进行压缩了
            if (originWidth <= THUMB_SIZE && originHeight <= THUMB_SIZE) {
                // The very same object is returned here, so the caller holds origin itself, not a
                // copy.
                return origin;
            } else if (originWidth == originHeight) {
                // 如果是正方形，直接压缩为　THUMB_SIZE
                thumb = Bitmap.createScaledBitmap(origin, THUMB_SIZE, THUMB_SIZE, true);
            } else {
                // 如果不是正方形，就取最小边的方块
                int realSize = Math.min(originMinSize, THUMB_SIZE);
                // Crops the top-left square whose side is the shorter edge, e.g. 300x500 crops to
                // 300x300 at (0,0), then scales to 200x200.
                Bitmap tmp = Bitmap.createBitmap(origin, 0, 0, originMinSize, originMinSize);
                thumb = Bitmap.createScaledBitmap(tmp, realSize, realSize, true);
                // recycle, 防止OOM. 此处不能recycle origin.
                // 尺寸不变时createScaledBitmap会直接返回tmp，此时不能recycle
                if (tmp != thumb) {
                    tmp.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumb;
    }

    private static String getImagePath() {
        // The name is the current time in milliseconds, so two saves in the same millisecond
        // produce the same path.
        File imageFile = new File(WYDiskCache.getDiskAbsolutePath(),
                System.currentTimeMillis() + ".png");
        return imageFile.getAbsolutePath();
    }

    /**
     * 从imageLoader的缓存中获取图片的缓存路径
     *
     * @param imageUrl
     * @return 当前图片缓存路径，取不到为null
     */
    public static String getImagePathFromCache(String imageUrl) {
        // Only reads the ImageLoader disk cache and does not download, so an image not yet cached
        // gives null.
        File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        return file != null ? file.getAbsolutePath() : null;
    }

    public static Bitmap getScaleBitmapIfBigger(Bitmap origin, float w) {
        // Scales down only when w is smaller than the width, keeping the aspect ratio, e.g.
        // 1000x500 with w=400 gives 400x200; otherwise origin is returned.
        if (w < origin.getWidth()) {
            float abs = w / origin.getWidth();
            return Bitmap.createScaledBitmap(origin, (int) w, (int) (origin.getHeight() * abs), true);
        } else {
            return origin;
        }
    }

    /**
     * 从文件中获取图片
     */
    public static Bitmap getShareImage(String path) {
        return BitmapUtil.decodeFile(path);
    }

    public static boolean isShareEntryReady(ShareEntry shareEntry) {
        // Only the share URL is checked; Sharer.shareIt fails the share when this returns false.
        return !TextUtils.isEmpty(shareEntry.getShareUrl());
    }

    /**
     * 保存bitmap到本地
     *
     * @param bitmap
     * @return 图片路径，取不到为null
     */
    public static String saveBitmap(Bitmap bitmap) {
        String path = getImagePath();
        // A null bitmap returns null without writing anything; a write reported as failed by
        // BitmapUtil also returns null.
        return (bitmap == null || !BitmapUtil.saveBitmap(path, bitmap)) ? null
                : path;
    }
}
