package com.pribero.sdk.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片缓存工具类
 * 
 */
public class ImageCache {

	private static ImageCache instance;
	private LruCache<String, Bitmap> cache;
	int evictCount;
	/**
	 * Unit is KB, so 5 * 1024 gives a 5 MB default until resize() sets a share of the heap.
	 */
	private static int maxSize = 5 * 1024; // 单位：1K

	private ImageCache() { }

	/**
	 * @return 获得图片缓存实例，单例
	 */
	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Byte size is row bytes times height, e.g. 400-byte rows × 100 rows = 40000 bytes.
	 */
	static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	 private void createCache() {
        L.D("ImageCache", "ImageCache, new， processMax(B):" + Runtime.getRuntime().maxMemory() + ", curr(K):" + maxSize);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Integer division rounds down (40000 bytes gives 39 KB); anything under 1 KB
                // counts as 1, so every entry takes room.
                int bitmapSize = getBitmapSize(bitmap) / 1024; // kb
                L.D("ImageCache", "sizeOf bitmapSize(K):" + bitmapSize);
                return bitmapSize == 0 ? 1 : bitmapSize; // KB, at least 1
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
                                        Bitmap newValue) {
                // Counts every removal, evicted or replaced, and calls System.gc on each 15th.
                evictCount++;
                if (evictCount >= 15) { // force gc
                    System.gc();
                    evictCount = 0;
                }
                L.D("ImageCache", "entryRemoved");
            }
        };
    }
	/**
	 * The cache exists only after the first resize(). A percent outside 0.01 to 0.8 keeps the
	 * previous maxSize; e.g. a 64 MB heap at 0.25 gives 16384 KB.
	 */
	public synchronized void resize(float percent) {
		clear(); // clear current first
		if (percent >= 0.01F && percent <= 0.8F) {
			long totoalSize = Runtime.getRuntime().maxMemory(); // max memory in byte
			maxSize = Math.round(totoalSize * percent / 1024F);
		}
		createCache();
	}

	/**
	 * @return the kept bitmap, or null when there is none or the cache is not made yet
	 */
	public synchronized Bitmap getBitmapFromCache(String key) {
		return cache == null || key == null ? null : cache.get(key);
	}

	/**
	 * Keeps the bitmap, making the cache at its current size on first use.
	 */
	public synchronized void addBitmapToCache(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		if (cache == null) {
			createCache();
		}
		cache.put(key, bitmap);
	}

	public synchronized void clear() {
		if (cache != null) cache.evictAll();
	}
}
