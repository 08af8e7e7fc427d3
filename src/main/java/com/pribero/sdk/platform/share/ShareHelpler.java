/*
 * Static bitmap and file helpers for sharing. They cover scaling to a maximum width, shrinking to
 * a square thumbnail or under a byte budget, saving to and reading from the disk cache, and
 * finding an image the image loader already downloaded. compressToSize starts from
 * downscaleBitmap, which falls back to shrinkToThumbnail.
 */
package com.pribero.sdk.platform.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.sdk.cache.WYDiskCache;
import com.pribero.sdk.utils.BitmapUtil;

import java.io.File;

public class ShareHelpler {



    public static Bitmap scaleToWidth(Bitmap origin, float maxWidth) {
        // Keeps the aspect ratio: 1000x600 with maxWidth 500 becomes 500x300. A bitmap already at
        // or below maxWidth is returned itself.
        if (maxWidth < origin.getWidth()) {
            int width = (int) maxWidth;
            return Bitmap.createScaledBitmap(origin, width, (int) (origin.getHeight() * (maxWidth / origin.getWidth())), true);
        } else {
            return origin;
        }
    }

    public static Bitmap scaleBitmap(Bitmap origin, float maxWidth) {
        return scaleToWidth(origin, maxWidth);
    }

    public static Bitmap compressToSize(Bitmap bitmap, long maxSize) {
        Bitmap result = bitmap;
        // A null bitmap, or one already within maxSize, comes back unchanged. Otherwise each pass
        // scales the same start bitmap rather than the previous result, and each intermediate
        // attempt is recycled while start itself is kept.
        if (bitmap != null && getBitmapByteSize(bitmap) > maxSize) {
            Bitmap start = downscaleBitmap(bitmap);
            float scale = 1;
            result = start;
            // shrink by 4/5 each step until the byte size fits
            while (getBitmapByteSize(result) > maxSize) {
                scale = scale * 4 / 5;
                Bitmap scaled = Bitmap.createScaledBitmap(start,
                        (int) (start.getWidth() * scale),
                        (int) (start.getHeight() * scale), true);
                if (result != start) {
                    result.recycle();
                }
                result = scaled;
            }
        }
        return result;
    }
	
	public static Bitmap loadBitmap(String path) {
    	return BitmapUtil.decodeFile(path); 
	}
	
	private static String createTempImagePath() {
		return new File(WYDiskCache.getCacheDirectory(), System.currentTimeMillis() + ".png").getAbsolutePath();
	}
	
	public static String saveTempImage(Bitmap bitmap) {
		String path = createTempImagePath();
		// Returns null for a null bitmap or a failed save, which leaves ShareEntry.getImagePath
		// without a path.
		if (bitmap != null && BitmapUtil.saveBitmap(path, bitmap)) {
			return path;
		}
		return null;
	}
	
	public static boolean hasTargetUrl(ShareEntry shareEntry) {
		return !TextUtils.isEmpty(shareEntry.getTargetUrl());
	}

    /**
     * Bitmaps within 200x200 come back as they are. A non-square one is cropped to the top-left
     * square of its shorter side and scaled to at most 200, so 800x300 becomes a 300x300 crop and
     * then 200x200. A square larger than 200 is scaled straight to 200x200. Any exception is
     * printed and null is returned.
     */
    public static Bitmap shrinkToThumbnail(Bitmap src) {
        Bitmap result = null;
        try {
            final int THUMB_SIZE = 200;
            int width = src.getWidth();
            int height = src.getHeight();
            int alignment = Math.min(width, height);

            if (width <= THUMB_SIZE && height <= THUMB_SIZE) {
                // return bitmap
                result = src;
            } else if (width != height) {
                int n = Math.min(alignment, THUMB_SIZE);
                Bitmap origin = Bitmap.createBitmap(src, 0, 0, alignment, alignment);

                result = Bitmap.createScaledBitmap(origin, n, n, true);
                // createScaledBitmap can return its input when the size is unchanged: 150x300
                // crops to 150x150 and stays 150. origin is therefore recycled only when it is a
                // different object.
                if (origin != result) {
                    origin.recycle();
                }
            } else {
                result = Bitmap.createScaledBitmap(src, THUMB_SIZE, THUMB_SIZE, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getCachedImagePath(String url) {
        File cacheFile = ImageLoader.getInstance().getDiskCache().get(url);

        // Returns a path only when the loader's disk cache holds a file for this URL, which lets
        // prepareShare skip the download.
        if (cacheFile != null) {
            return cacheFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * For a non-square bitmap wider than 200, finds the smallest divisor from 2 up that brings the
     * width to 200 or less and divides both sides by it. For example, 1000x400 tries 2, 3, 4 and 5
     * and gives 200x80, with the height kept at least 1. Other bitmaps go to shrinkToThumbnail.
     */
    public static Bitmap downscaleBitmap(Bitmap src) {
        Bitmap result = null;
        try {
            int width = src.getWidth();
            int height = src.getHeight();
            int THUMB_SIZE = 200;
            if (width > THUMB_SIZE && width != height) {
                int divisor = 2;
                while (width/divisor > THUMB_SIZE) {
                   divisor++;
                }
                result = Bitmap.createScaledBitmap(src, (int)(width/(float)divisor), Math.max(1, (int)(height/(float)divisor)), true);
            } else {
                result = shrinkToThumbnail(src);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static long getBitmapByteSize(Bitmap bitmap) {
        // Counts padded row bytes times height, so a 100x50 bitmap with 400 row bytes gives 20000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
