/*
 * Static helpers for share images: they decode bitmaps and save them to timestamped files in the
 * disk-cache directory, scale and crop bitmaps to thumbnail or share size, and look up images
 * already held in the image loader's disk cache. BaseShareListener uses that lookup to skip
 * downloads, and QQSharer uses compressThumbnail for thumbnails.
 */
package com.tencent.movieticket.business.other.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.sdk.utils.BitmapUtil;
import com.pribero.sdk.cache.WYDiskCache;

import java.io.File;

public class ShareHelpler {

    public static Bitmap scaleToWidth(Bitmap bitmap, float width) {
        // Only ever enlarges: a 100x50 bitmap at width 300 gives rate 3 and 300x150, while an
        // equal or smaller target returns the same bitmap.
        if (width > ((float) bitmap.getWidth())) {
            float rate = width / ((float) bitmap.getWidth());
            return Bitmap.createScaledBitmap(bitmap, (int) width,
                    (int) (((float) bitmap.getHeight()) * rate), true);
        } else {
            return bitmap;
        }
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapUtil.decodeFile(path);
    }

    private static String createTempImagePath() {
    	// Files are named by the current millisecond, so two saves within the same millisecond
    	// share one path.
    	String path = new File(WYDiskCache.getCacheDir(), System.currentTimeMillis() + ".png").getAbsolutePath();
        return path;
    }

    public static String saveBitmapToTempFile(Bitmap bitmap) {
        String imagePath = createTempImagePath();
        // A null bitmap or a failed save returns null, even though a path was still generated.
        return bitmap != null && BitmapUtil.saveBitmap(imagePath, bitmap) ? imagePath : null;
    }

    public static boolean hasTargetUrl(ShareEntry shareEntry) {
        return !TextUtils.isEmpty(shareEntry.getTargetUrl());
    }

    /**缩小图片*/
    public static Bitmap compressThumbnail(Bitmap bitmap) {
        Bitmap resultBitmap = null;
        try {
        	int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int minlen = Math.min(width, height);
            
            if (width<=200 && height<=200) {
            	return bitmap;
            } else if (width == height) {
            	resultBitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            } else {
	            // Non-square images are cropped to their top-left square before scaling; 800x600
	            // becomes a 600x600 crop scaled to 200x200.
	            int scaledTarget = Math.min(minlen, 200);
	            Bitmap step = Bitmap.createBitmap(bitmap, 0, 0, minlen, minlen);
	            resultBitmap = Bitmap.createScaledBitmap(step, scaledTarget, scaledTarget, true);
	            // createScaledBitmap returns the source itself when the size is unchanged
	            if (step != resultBitmap) {
	                step.recycle();
	            }
            }
            return resultBitmap;
        } catch (Exception e) {
            // A null bitmap lands here; the result is null unless scaling had already succeeded.
            e.printStackTrace();
            return resultBitmap;
        }
    }

    /**压缩图片*宽度超过300像素时按整数倍缩小*/
    public static Bitmap compressForShare(Bitmap bitmap) {
        try {
	        int width = bitmap.getWidth();
	        int height = bitmap.getHeight();
	
	        int targetMaxWidth = 300;
	        if (width > targetMaxWidth && width!=height) {
		        // 找到使宽度不超过300的最小整数倍数
		        int beishu = 1;
		        // With integer division, a width of 1000 gives 500 at 2, 333 at 3 and 250 at 4, so
		        // the divisor ends at 4.
		        while ( width / beishu > targetMaxWidth) {
		        	beishu++;
		        }
		        // width/beishu is integer division done before the float conversion, so 1000x700
		        // becomes 250x175.
		        float beishuwidth = width/beishu;
		        float beishuHeight = height/beishu;
		        
		        // Math.max guards very flat images: 1000x2 divided by 4 gives a height of 0, which
		        // createScaledBitmap rejects.
		        Bitmap resultBitmap = Bitmap.createScaledBitmap(bitmap, (int)beishuwidth, Math.max(1, (int)beishuHeight), true);
		        return resultBitmap;
	            
	        } else {
	            // Square images and widths up to 300 fall back to the thumbnail rules, so they end
	            // up at most 200 pixels on a side.
	            return compressThumbnail(bitmap);
	        }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null bitmap, returns null.
            return null;
        }
    }
    
    public static String getCachedImagePath(String str) {
        // Keyed by the image URL, as BaseShareListener.prepareShare uses it.
        File file = ImageLoader.getInstance().getDiskCache().get(str);
        return file != null ? file.getAbsolutePath() : null;
    }
}
