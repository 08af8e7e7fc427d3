/*
 * Singleton file cache for strings and bitmaps keyed by URL, stored under external storage. Each
 * entry is one file named by the URL's MD5 hash, an underscore, and its expiry time in
 * milliseconds; the filters accept only names whose two parts are 32 and 13 characters long.
 * Lookups find the file by hash, touch its modified time and treat it as absent once the expiry
 * has passed. Writes delete any old file for the hash and create a fresh name. trimDelCache
 * deletes the least recently touched entries until both the file count and the total size fit the
 * limits set by init.
 */
package com.tencent.elife.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.pribero.sdk.utils.AppUtils;
import com.pribero.sdk.utils.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;

public class DiskCache {
	private static final String TAG = "DiskCache";

	/**
	 * Read as megabytes by trimDelCache; initDir also compares it directly against
	 * AppUtils.getSDCardFreeSpace.
	 */
	private final static int MAX_CACHE_SIZE = 10;
	private final static int MAX_CACHE_NUM = 500;
	private final static String SPLITOR = "_";

	private static DiskCache mInstance = null;
	/**
	 * Static, so the limits are shared by the whole class; init overrides them only with values in
	 * range.
	 */
	private static long mMaxCacheSize = MAX_CACHE_SIZE;
	private static int mMaxCacheNum = MAX_CACHE_NUM;
	
	private FileSearchFilter mFileSearcher;
	private File mCacheDirFile;

	private static class CacheFilesFilter implements FilenameFilter {
		/**
		 * Adds up the sizes of accepted files while listFiles runs, so each listing needs a new
		 * instance or the sum carries over.
		 */
		long mDirSize = 0;

		public long getDirSize() {
			return mDirSize;
		}

		@Override
		public boolean accept(File dir, String filename) {
			boolean ret = false;
			File file = new File(dir, filename);
			if (file.isFile()) {
				String[] fileItems = filename.split(SPLITOR);
				// Example: "<32-char hash>_1700000060000" is accepted; names of other shapes and
				// directories are neither counted nor deleted.
				if (fileItems.length == 2 && fileItems[0].length() == 32 && fileItems[1].length() == 13) {
					mDirSize += file.length();
					ret = true;
				}
			}
			return ret;
		}
	}
	
	private static class CacheFileSorter implements Comparator<File> {

		@Override
		public int compare(File lhs, File rhs) {
			long lt = lhs.lastModified();
			long rt = rhs.lastModified();
			
			// Compares instead of subtracting, since casting the difference of two longs to int
			// could flip the sign; ascending order puts the oldest modified file first.
			return (lt == rt) ? 0 : ((lt > rt) ? 1 : -1);
		}
	}
	


	private static class FileSearchFilter implements FilenameFilter {
		/**
		 * Mutable and shared: callers set the name just before listFiles, and they all run inside
		 * synchronized methods.
		 */
		private String mName = "";

		public FileSearchFilter() {

		}

		public void setFileName(String name) {
			mName = name;
		}

		@Override
		public boolean accept(File dir, String filename) {
			String[] fileItems = filename.split(SPLITOR);
			if (fileItems.length == 2 && fileItems[0].length() == 32 && fileItems[1].length() == 13) {
				if (fileItems[0].equals(mName)) {
					return true;
				}
				
			}
			return false;
		}
	}

	private DiskCache() {
	}

	public synchronized static DiskCache getInstance() {

		if (mInstance == null) {
			mInstance = new DiskCache();
		}
		return mInstance;
	}

	public synchronized void init(Context context, String dirName, int maxCacheNum, int maxCacheSize) {

		// Out-of-range values keep the previous limit, e.g. maxCacheNum 0 or 2000 leaves it at
		// 500.
		if (maxCacheNum >= 1 && maxCacheNum <= 1000) {
			mMaxCacheNum = maxCacheNum;
		}

		if (maxCacheSize > 0) {
			mMaxCacheSize = maxCacheSize;
		}
		
		// initDir does nothing once a directory is set, so a later init with a different dirName
		// keeps the first directory.
		initDir(context, dirName);
		mFileSearcher = new FileSearchFilter();
	}

	private void initDir(Context context, String dirName) {
		if (mCacheDirFile == null) {
			String dirPathName = null;
			if (!TextUtils.isEmpty(dirName)) {
				// A non-empty dirName is taken relative to the external storage root; otherwise a
				// hidden folder named after the package, holding a hidden .cache folder, is used.
				dirPathName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
						+ dirName;
			} else {
				dirPathName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "." + context.getPackageName()
						+ File.separator + ".cache" + File.separator;
			}

			if (AppUtils.getSDCardFreeSpace() >= MAX_CACHE_SIZE) {
				mCacheDirFile = new File(dirPathName);
				try {
					if (!mCacheDirFile.exists()){
						mCacheDirFile.mkdirs();
					}
				} catch (Exception e) {
					Log.e(TAG, "initDir:" + e.toString());
				}
			} else {
				// With too little free space the directory stays null, and the next init tries
				// again.
				mCacheDirFile = null;
			}
		}

	}

	private File searchCacheFile(String urlhaxstr) {
		File targetFile = null;
		try {
			// Recreates the directory if it was removed. If init never set one, the lookup falls
			// into the catch and returns null.
			if (!mCacheDirFile.exists()){
				mCacheDirFile.mkdirs();
			}
			mFileSearcher.setFileName(urlhaxstr);
			File[] fileList = mCacheDirFile.listFiles(mFileSearcher);
			if (fileList != null && fileList.length != 0) {
				// Only the first match is used; addToDiskCache deletes the old file before
				// creating a new one.
				targetFile = fileList[0];
				// Touching the file on each hit makes trimDelCache's oldest-first order drop the
				// least recently used entries.
				targetFile.setLastModified(System.currentTimeMillis()); //直接修改最近修改时间
			}
		} catch (Exception e) {
			Log.e(TAG, "searchCacheFile:" + e.toString());
		}

		return targetFile;
	}

	public synchronized Bitmap getBitmapFromDiskCache(String urlstr, BitmapFactory.Options options) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(urlstr)) {
			String hashUrlStr = AppUtils.toMD5(urlstr);
			File targetFile = searchCacheFile(hashUrlStr);
			// Expired files are not deleted here; they stay until overwritten or trimmed.
			if (targetFile != null && !isCacheFileExpired(targetFile.getName())) {
				try {
					if (options != null) {
						bitmap = BitmapFactory.decodeFile(targetFile.getAbsolutePath(), options);
					} else {
						bitmap = BitmapFactory.decodeFile(targetFile.getAbsolutePath());
					}

				} catch (Exception e) {
					Log.e(TAG, "getBitmapFromDiskCache:" + e.toString());
				} catch (OutOfMemoryError e) {
					// A bitmap too large to decode yields a null result instead of an error.
					Log.e(TAG, "getBitmapFromDiskCache:" + e.toString());
				}
			}
		}
		return bitmap;

	}

	public synchronized String getStringFromDiskCache(String urlstr) {
		String retStr = null;
		if (!TextUtils.isEmpty(urlstr)) {
			String hashUrlStr = AppUtils.toMD5(urlstr);
			File targetFile = searchCacheFile(hashUrlStr);

			BufferedReader reader = null;
			if (targetFile != null && !isCacheFileExpired(targetFile.getName())) {
				try {
					StringBuffer sbuf = new StringBuffer();
					reader = new BufferedReader(new InputStreamReader(new FileInputStream(targetFile)));
					// Read in blocks, not by line, so line breaks come back as they were written.
					char[] chars = new char[1024];
					for (int count = 0; (count = reader.read(chars)) != -1; sbuf.append(chars, 0, count))
						;
					retStr = sbuf.toString();

				} catch (Exception e) {
					Log.e(TAG, "getStringFromDiskCache:" + e.toString());
				} finally {
					try {
						reader.close();
					} catch (Exception e) {

					}
				}
				// Tells a found entry that could not be read, returned as "", apart from a missing
				// or expired one, returned as null.
				if (retStr == null) {
					retStr = "";
				}
			}

		}
		return retStr;

	}

	public static long getExpireTime(String fileName) {
		long ret = 0;
		try {
			fileName = fileName.trim();
			String[] fileItems = fileName.split(SPLITOR);
			if (fileItems.length == 2) {
				// Yields 0 for a name without exactly one underscore or with a non-numeric suffix,
				// and isCacheFileExpired then treats the file as expired.
				ret = Long.valueOf(fileItems[1]);
			}
		} catch (Exception e) {
			Log.e(TAG, "getCacheTime:" + e.toString());
		}
		return ret;
	}
	
	public static boolean isCacheFileExpired(String fileName) {
		long nowTime = System.currentTimeMillis();
		long expireTime = getExpireTime(fileName);
		// True once the current time has passed the stored expiry.
		return nowTime > expireTime;
		
	}

	private File createCacheFile(String hashUrlStr, long durationTime) {
		File targetFile = null;
		try {
			// Example: a current time of 1700000000000 with durationTime 60000 gives the name
			// "<hash>_1700000060000", which expires 60 seconds later.
			long time = System.currentTimeMillis() + durationTime;
			String fileName = hashUrlStr + SPLITOR + time;
			targetFile = new File(mCacheDirFile, fileName);
			targetFile.setLastModified(System.currentTimeMillis());
		} catch (Exception e) {
			Log.e(TAG, "createCacheFile:" + e.toString());
		}
		return targetFile;

	}
	
	public synchronized boolean addToDiskCache(Object obj, String url, long durationTime) {
		boolean ret = false;

		if (obj != null && !TextUtils.isEmpty(url)) {
			// A duration of exactly 0 is kept, so that entry counts as expired as soon as the
			// clock moves on.
			if (durationTime < 0) {
				// default duration when none is given
				durationTime = 1827387392L;
			}
			String hashUrlStr = AppUtils.toMD5(url);
			File targetFile = searchCacheFile(hashUrlStr);
			if (targetFile != null) {
				// Removes the old entry first, so a new expiry never leaves two files for one
				// hash.
				targetFile.delete();
			}
			targetFile = createCacheFile(hashUrlStr, durationTime);

			if (targetFile != null) {
				ret = false;
				// Objects other than String or Bitmap write nothing and return false.
				if (obj instanceof String) {
					boolean written = String2File(targetFile, (String) obj);
					ret = written;

				}

				if (obj instanceof Bitmap) {
					boolean written = bmp2File(targetFile, (Bitmap) obj);
					ret = written;
				}
			}

		}
		return ret;
	}

	public static boolean String2File(File f, String s) {
		boolean ret = false;
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(f);
			fout.write(s.getBytes("UTF-8"));
			fout.flush();
			ret = true;
		} catch (Exception e) {
			Log.e(TAG, "String2File:" + e.toString());
		} finally {
			try {
				fout.close();
			} catch (Exception e) {

			}
		}
		return ret;
	}

	public static boolean bmp2File(File f, Bitmap bitmap) {
		boolean ret = false;
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(f);
			// Every bitmap is stored as JPEG at quality 85, whatever its source format.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fout);
			fout.flush();
			ret = true;
		} catch (Exception e) {
			Log.e(TAG, "bmp2File:" + e.toString());
		} finally {
			try {
				fout.close();
			} catch (Exception e) {

			}
		}
		return ret;
	}

	public synchronized boolean delCacheFile(String urlstr) {
		boolean ret = false;
		if (!TextUtils.isEmpty(urlstr)) {
			String hashUrlStr = AppUtils.toMD5(urlstr);
			File targetFile = searchCacheFile(hashUrlStr);
			if (targetFile != null) {
				ret = targetFile.delete();
			}

		}
		return ret;
	}
	
	public synchronized int trimDelCache(){
		int i = 0, delNum = 0;
		try {
			// Size limit in bytes: the default of 10 gives 10 × 1024 × 1024 = 10485760.
			long count = mMaxCacheSize * 1024L * 1024L;
			long lastTime = 0;
			long beforeSortTime = 0;
			long afterSortTime = 0;
			
			if (mCacheDirFile == null) {
				L.D(TAG,"checkDeleteCache, mCacheDirFile is null");
				return 0;
			}
			
			long startTime = System.currentTimeMillis();

			if (!mCacheDirFile.exists() || !mCacheDirFile.isDirectory()) {
				return 0;
			}

			long listStartTime = System.currentTimeMillis();
			CacheFilesFilter cacheFilter = new CacheFilesFilter();
			File[] delCacheFiles = mCacheDirFile.listFiles(cacheFilter);
			
			if (delCacheFiles == null) {
				L.D(TAG,"checkDeleteCache, cacheFiles is null");
				return 0;
			}
			
			long cacheSize = cacheFilter.getDirSize();
			int cacheNum = delCacheFiles.length;
			lastTime = System.currentTimeMillis();

			L.D(TAG,"checkDeleteCache num:" + cacheNum + ", MAX:" + mMaxCacheNum);
			L.D(TAG,"checkDeleteCache size:" + cacheSize + ", MAX:" + count);

			// oldest files first
			if (cacheNum > mMaxCacheNum || cacheSize > count) {
				// Sorting only when over a limit is enough, because otherwise deltaNum is not
				// positive and the size loop does not run, so the order is never used.
				beforeSortTime = System.currentTimeMillis();
				Arrays.sort(delCacheFiles, new CacheFileSorter());
				afterSortTime = System.currentTimeMillis();
			}
			
			// Example: 510 files against a limit of 500 give deltaNum 10, so the ten oldest go
			// first; a negative value skips the loop.
			int deltaNum = cacheNum - mMaxCacheNum;
			for (i = 0; i < deltaNum; i++) {
				cacheSize -= delCacheFiles[i].length();
				delCacheFiles[i].delete();
				delNum++;
			}
			
			L.D(TAG,"after num check del:" + i);

			// Continues from index i with the next-oldest files, subtracting each length until the
			// running total fits within count.
			while(cacheSize > count) {
				cacheSize -= delCacheFiles[i].length();
				delCacheFiles[i].delete();
				delNum++;
				i++;
			}

			long endTime = System.currentTimeMillis();
			L.D(TAG,"after size check del:" + i);

			L.D(TAG,"list time:" + (lastTime - listStartTime));
			L.D(TAG,"sort time:" + (afterSortTime - beforeSortTime));
			L.D(TAG,"total time:" + (endTime - startTime) + " cacheSize:" + cacheSize + " delNum:" + delNum);

		} catch (Exception e) {
			L.E(TAG,"checkDeleteCache exception:" + e.toString());
		}
		
		return delNum;
	}

	public synchronized int delAllDiskCache() {
		int delNum = 0;
		try {
			CacheFilesFilter cacheFilesFilter = new CacheFilesFilter();
			// Only files matching the cache name pattern are removed; other files in the directory
			// stay.
			File[] delCacheFiles = mCacheDirFile.listFiles(cacheFilesFilter);

			for (int i = 0; i < delCacheFiles.length; i++) {
				delCacheFiles[i].delete();
				// Counts every file it tried to delete, whether or not the delete succeeded, as
				// trimDelCache also does.
				delNum++;
			}
		} catch (Exception e) {
			Log.e(TAG, "delAllCache:" + e.toString());
		}
		
		return delNum;

	}
}
