/*
 * Keeps a disk cache of HTTP responses and bitmaps, keyed by the MD5 of a URL or caller-chosen
 * sign, with each entry's expiry time in milliseconds written into its file name as hash_expiry.
 * init must run first to pick the cache directory; while none is found, mCacheDirFile stays null
 * and fetches go to the network without storing anything. Two fetch paths share that directory:
 * fetchByteArrayWithCache reads through NetUtils and falls back to stale files when offline, while
 * updateCacheFile opens its own connection, sends If-Modified-Since and stores a body only when
 * the server's Date, Expires and max-age headers allow it. checkDeleteCache trims the directory by
 * count and size, earliest expiry first, and both fetch paths lock on the class object around
 * their cache lookups, writes and renames.
 */
package com.tencent.elife.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.statis.NetStatisHelper;
import com.pribero.sdk.utils.AppUtils;
import com.pribero.sdk.utils.L;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 功能 : 缓存文件，同时对cache目录做大小控制<br>
 */
public class CacheManager {

    /**
     * Log tag passed to the logging calls here; it is public and not final, so it can be
     * reassigned.
     */
    public static String TAG = "elife.cache";

    /**
     * Separates the URL hash from the expiry milliseconds in cache file names; isNeedUpdate,
     * CacheFilesFilter and CacheFileSorter only accept names that split into exactly two parts on
     * it.
     */
    public static final String SPLITOR = "_";

    /**
     * Default lifetime for bitmap and static-text fetches: 1000 * 60 * 60 * 24 = 86,400,000 ms,
     * one day.
     */
    public static final long DEF_CACHE_TIME = 1000 * 60 * 60 * 24;

    /**
     * Image requests: getConnection sends no Accept-Encoding header and updateCacheFile reads the
     * body raw.
     */
    public final static int TYPE_PIC = 0; // 图片 静态类型

    /**
     * Text requests: getConnection asks for gzip or deflate and updateCacheFile unwraps the body
     * according to Content-Encoding.
     */
    public final static int TYPE_TXT = 1; // 文本 动态类型

    /**
     * Relative path joined to external storage or the app's files directory; init replaces it with
     * a non-empty cacheDir, and calcAllCacheSize and delAllCache rebuild both candidate locations
     * from it.
     */
    private static String mCacheDirPath = ".elife/cache/"; // 缓存地址

    /**
     * Decode options shared by fetchBitmapFromGet and the fetchStaticBitmap overloads; while it is
     * null they decode with default options.
     */
    public static BitmapFactory.Options mBitmapOptions = null;

    /**
     * Directory in use; null means init has not run or found no storage with enough free space,
     * and then fetches bypass the cache. init returns early once it is set, so the directory is
     * chosen only once.
     */
    private static File mCacheDirFile = null;

    // 缓存目录最大大小，单位 M
    private static long mMaxCacheSize = 5;

    /**
     * File-count limit enforced by checkDeleteCache; init overrides it only with positive values.
     */
    private static int mMaxCacheNum = 300;

    /**
     * 60,000 ms.
     */
    public static final long ONE_MINUTE = 1000 * 60; // 1分钟

    /**
     * Same value as DEF_CACHE_TIME, 86,400,000 ms.
     */
    public static final long ONE_DAY = 1000 * 60 * 60 * 24;

    /**
     * Default size limit passed on by the two-argument init; it matches the initial mMaxCacheSize.
     */
    public static final int MAX_CACHE_SIZE = 5; // M 最大缓存

    /**
     * Default count limit passed on by the two-argument init; it matches the initial mMaxCacheNum.
     */
    public static final int MAX_CACHE_NUM = 300; // 缓存个数

    /**
     * Response details that updateCacheFile writes back to callers of the InParams/OutParams
     * overloads; a cache hit sets isLocalCache and lastModify, a server response sets
     * responseCode, lastModify, serverDate and expireDate.
     */
    public static class OutParams {
        public boolean isLocalCache = false;

        /**
         * Stays -1 when the answer came from the cache or the request failed before a status was
         * read.
         */
        public int responseCode = -1;

        /**
         * Milliseconds; on a cache hit it is the file's modification time, which updateCacheFile
         * sets from the server's Last-Modified when it writes the file.
         */
        public long lastModify = 0;

        /**
         * Value of the Date header as HttpURLConnection reports it, 0 when absent.
         */
        public long serverDate = 0;

        /**
         * Value of the Expires header as HttpURLConnection reports it, 0 when absent.
         */
        public long expireDate = 0;
    }

    /**
     * Request description for updateCacheFile, which may set cacheDurition to 0 on the instance
     * passed in, so a reused instance keeps that change.
     */
    public static class InParams {
        public String urlStr = ""; // 文件地址

        /**
         * When non-empty it is sent as the Host request header, while urlStr still decides the
         * connection target and the cache key.
         */
        public String host = "";

        /**
         * TYPE_PIC or TYPE_TXT; any other value reads the body raw and sends no Accept-Encoding.
         */
        public int reqType = -1; // 文件类型

        /**
         * Lifetime in ms added to the current time to form the file name's expiry; 0 means no
         * cache read and no write, though a 304 answer still renames an existing file.
         */
        public long cacheDurition = 0; // 有效期

        /**
         * Label passed to the statistics helper with each request record.
         */
        public String interfaceName = ""; // 为了针对接口单独的统计

    }

    public synchronized static void init(Context ctx, String cacheDir) {
        // Limits default to 300 files and 5 MB.
        init(ctx, cacheDir, MAX_CACHE_NUM, MAX_CACHE_SIZE);
    }

    public synchronized static void init(Context ctx, String cacheDir, int maxCacheFileNum,
            int maxCacheDirSize) {
        // Only the first call that finds a directory takes effect; if getCacheDirPath returned an
        // empty path, mCacheDirFile is still null and a later call retries with its own arguments.
        if (mCacheDirFile != null) {
            return;
        }
        // Empty or non-positive arguments keep the current values, so defaults or earlier settings
        // survive.
        if (!TextUtils.isEmpty(cacheDir)) {
            mCacheDirPath = cacheDir;
        }
        if (maxCacheFileNum > 0) {
            mMaxCacheNum = maxCacheFileNum;
        }
        if (maxCacheDirSize > 0) {
            mMaxCacheSize = maxCacheDirSize;
        }
        // Built after mMaxCacheSize is updated because getCacheDirPath compares free space against
        // it.
        String dir = getCacheDirPath(ctx);
        if (!TextUtils.isEmpty(dir)) {
            mCacheDirFile = new File(dir);
            if (!mCacheDirFile.exists()) {
                // fetchByteArrayWithCache additionally requires the directory to exist, whereas
                // updateCacheFile and the disk helpers only require mCacheDirFile to be non-null.
                mCacheDirFile.mkdirs();
            }
        }
        // Rebuilt on every call that gets past the early return, even when no directory was found;
        // RGB_565 stores two bytes per pixel, and the purgeable and input-shareable flags are
        // honoured only on older platform versions.
        mBitmapOptions = new BitmapFactory.Options();
        mBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        mBitmapOptions.inInputShareable = true;
        mBitmapOptions.inPurgeable = true;
    }

    /**
     * Prefers external storage, then the app's files directory, comparing each AppUtils free-space
     * figure with mMaxCacheSize as is; when neither exceeds it, or a call throws, the empty string
     * makes init leave caching off.
     */
    private static String getCacheDirPath(Context ctx) {
        try {
            String cacheDirPath = "";
            if (AppUtils.getSDCardFreeSpace() > mMaxCacheSize) {
                cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator
                        + mCacheDirPath;
            } else if (AppUtils.getInternalFreeSpace() > mMaxCacheSize) {
                cacheDirPath = ctx.getFilesDir() + File.separator + mCacheDirPath;
            } else {
                cacheDirPath = "";
            }
            L.D(TAG, "getCacheDirPath:" + cacheDirPath);
            return cacheDirPath;
        } catch (Exception e) {
            L.E(TAG, "getCacheDirPath:" + e.toString());
        }
        return "";
    }

    /**
     * Null before a successful init.
     */
    public static File getCacheDirFile() {
        return mCacheDirFile;
    }

    /**
     * 描述 : 从cache文件夹带缓存的获取byte数组<br>
     * 
     * @param url 请求URL
     * @param reqIdentify 请求用于缓存的串标识
     * @return byte[]
     * @throws Exception
     */

    public static byte[] fetchByteArrayWithCache(String url, String params, String reqIdentify,
            long cacheDurition, boolean isPost, String interfaceName) throws Exception {
        // reqIdentify, not url, is the cache key, so callers decide which requests share an entry;
        // params are sent only when isPost is true. The result is null when NetUtils returns null
        // or when, on the offline path, the network comes back between the two checks.
        byte[] data = null;
        // When the directory is missing, the final else branch fetches straight from the network
        // and stores nothing.
        if (mCacheDirFile != null && mCacheDirFile.exists()) // 在文件缓存生效的情况下
        {
            File file = null;
            synchronized (CacheManager.class) {
                // isNeedUpdate treats a null file as expired, so a missing entry falls through to
                // the network. Example: an entry named hash_87400000 is served while
                // System.currentTimeMillis() is at most 87,400,000.
                file = getCacheFile(mCacheDirFile, reqIdentify); // 找文件
                if (!isNeedUpdate(file)) {
                    data = fileToByteArray(file);
                    if (data != null) {
                        return data;
                    }
                }
            }

            // 缓存时间到且网络正常
            if (NetUtils.isNetworkActive()) {
                if (isPost) {
                    data = NetUtils.fetchByteArrayFromPost(url, params, interfaceName);
                } else {
                    data = NetUtils.fetchByteArrayFromGet(url, interfaceName);
                }
                // Only non-empty bodies with a positive duration are stored; otherwise the old
                // file, expired or not, stays on disk and can still be served when offline.
                if (cacheDurition > 0 && data != null && data.length > 0) // 把data写到文件中去
                {
                    try {
                        synchronized (CacheManager.class) {
                            if (file != null)
                                file.delete();
                            // The old file goes first because the new name carries a new expiry
                            // and would otherwise sit beside it with the same hash, where
                            // getCacheFile could pick either.
                            file = createCacheFile(mCacheDirFile, reqIdentify, cacheDurition);
                            byteArrayToFile(data, file);
                        }
                    } catch (Exception e) {
                        // A failed write is only logged, so the caller still gets the downloaded
                        // bytes.
                        L.E(TAG, e.toString());
                    }
                }
            } else {
                // Offline, an expired entry is still served, so stale data is returned instead of
                // an error.
                synchronized (CacheManager.class) {
                    if (file != null) {
                        data = fileToByteArray(file);
                        if (data != null) {
                            return data;
                        }
                    }
                }
                // 没有可用缓存时再确认一次网络状态
                if (!NetUtils.isNetworkActive()) {
                    // Records a blocked request with zero cost and size, then throws
                    // UnknownHostException when there is neither network nor cache.
                    NetStatisHelper.getInstance().addReqRecord("blocked", 0, 0, false);
                    throw new UnknownHostException("network unactive!");
                }
            }
        } else {
            // No cache directory: a plain fetch, nothing stored.
            if (isPost) {
                data = NetUtils.fetchByteArrayFromPost(url, params, interfaceName);
            } else {
                data = NetUtils.fetchByteArrayFromGet(url, interfaceName);
            }
        }
        return data;
    }

    public static String fetchTextFromPost(String url, String params, String reqIdentify,
            long cacheDurition) throws Exception {
        // Decodes the cached or downloaded body as UTF-8; a null body gives the empty string, and
        // no statistics label is attached.
        byte[] data = fetchByteArrayFromPost(url, params, reqIdentify, cacheDurition);
        if (data != null) {
            return new String(data, "UTF-8");
        } else {
            return "";
        }
    }

    public static String fetchTextFromPost(String url, String params, String reqIdentify,
            long cacheDurition, String interfaceName) throws Exception {
        // Same as above, with a statistics label.
        byte[] data = fetchByteArrayFromPost(url, params, reqIdentify, cacheDurition, interfaceName);
        if (data != null) {
            return new String(data, "UTF-8");
        } else {
            return "";
        }
    }

    /**
     * 描述 : 从cache文件夹带缓存的获取byte数组 <br>
     * 
     * @param url 请求URL
     * @param reqIdentify 请求用于缓存的串标识
     * @return byte[]
     * @throws Exception
     */
    public static byte[] fetchByteArrayFromPost(String url, String params, String reqIdentify,
            long cacheDurition) throws Exception {
        // Empty statistics label; because reqIdentify is the key, requests with different params
        // but the same identifier share one entry.
        return fetchByteArrayFromPost(url, params, reqIdentify, cacheDurition, "");
    }

    public static byte[] fetchByteArrayFromPost(String url, String params, String reqIdentify,
            long cacheDurition, String interfaceName) throws Exception {
        // POST through the shared cache path.
        return fetchByteArrayWithCache(url, params, reqIdentify, cacheDurition, true,
                interfaceName);
    }

    /**
     * 描述 : 从cache文件夹带缓存的位图 <br>
     * 
     * @param url 请求URL
     * @return Bitmap
     * @throws Exception
     */
    public static Bitmap fetchBitmapFromGet(String url) throws Exception {
        // One-day lifetime, no statistics label.
        return fetchBitmapFromGet(url, DEF_CACHE_TIME, "");
    }

    public static Bitmap fetchBitmapFromGet(String url, String interfaceName) throws Exception {
        // One-day lifetime with a statistics label.
        return fetchBitmapFromGet(url, DEF_CACHE_TIME, interfaceName);
    }

    /**
     * 描述 : 从cache文件夹带缓存的位图 <br>
     * 
     * @param url 请求URL
     * @param cacheDurition 可缓存的时间
     * @return Bitmap
     * @throws Exception
     */
    public static Bitmap fetchBitmapFromGet(String url, long cacheDurition) throws Exception {
        // Caller's lifetime, no statistics label.
        return fetchBitmapFromGet(url, cacheDurition, "");
    }

    public static Bitmap fetchBitmapFromGet(String url, long cacheDurition, String interfaceName)
            throws Exception {
        Bitmap bm = null;
        // GET with the URL as both request and cache key, so checkBmpCacheFile finds the same
        // entry by url.
        byte[] data = fetchByteArrayWithCache(url, "", url, cacheDurition, false, interfaceName);
        if (data != null && data.length != 0) {
            try {
                if (mBitmapOptions != null) {
                    // decodeByteArray returns null rather than throwing for bytes it cannot
                    // decode, and that null is what triggers the cleanup below.
                    bm = BitmapFactory.decodeByteArray(data, 0, data.length, mBitmapOptions);
                } else {
                    bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                // 解码失败时删除坏的缓存文件，避免一直读取坏数据
                checkBmpCacheFile("fetchBitmapFromGet", bm, url);
            } catch (OutOfMemoryError e) {
                // This branch always ends with null: a decoded bitmap is recycled and cleared, and
                // a failed decode never assigned one.
                L.E(TAG, "fetchDynBitmap, OOM:" + e.toString());
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                    bm = null;
                }
            } catch (Exception e) {
                // Other exceptions also go through the bad-file check, which acts only when no
                // bitmap was produced.
                checkBmpCacheFile("fetchBitmapFromGet", bm, url);
            }
        }
        return bm;
    }

    /**
     * Acts only when decoding gave no bitmap: deletes the entry keyed by url, retries once after
     * 100 ms if the first delete reports failure, and records the event with the statistics
     * helper. Exceptions are caught and printed, so cleanup problems do not replace the caller's
     * result.
     */
    private static void checkBmpCacheFile(String interfaceName, Bitmap bmp, String url) {
        try {
            if (bmp == null) {
                if (!TextUtils.isEmpty(url)) {
                    boolean delRet = CacheManager.delCacheFile(url);
                    if (!delRet) {
                        // 第一次删除坏数据没有删除成功那么做个检测删除
                        try {
                            // An interrupt cuts the wait short; the stack trace is printed and the
                            // retry still runs.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        CacheManager.delCacheFile(url);
                    }
                }
                NetStatisHelper.getInstance().addMTABitmapCacheCheckRecord(interfaceName, bmp, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述 : 从cache文件夹带缓存的获取文本<br>
     * 
     * @param url
     * @param cacheDurition
     * @param interfaceName 为了统计针对接口
     */
    public static String fetchTextFromGet(String url, long cacheDurition, String interfaceName)
            throws Exception {
        // Defaults to UTF-8.
        return fetchTextFromGet(url, cacheDurition, "UTF-8", interfaceName);
    }

    /**
     * 描述 : 从cache文件夹带缓存的获取文本<br>
     * 
     * @param url
     * @param cacheDurition
     * @return
     * @throws Exception
     */
    public static String fetchTextFromGet(String url, long cacheDurition) throws Exception {
        // UTF-8, no statistics label.
        return fetchTextFromGet(url, cacheDurition, "UTF-8", "");
    }

    /**
     * 描述 : 从cache文件夹带缓存的获取文本<br>
     * 
     * @param url
     * @param cacheDurition
     * @param charSet
     * @return
     * @throws Exception
     */
    public static String fetchTextFromGet(String url, long cacheDurition, String charSet,
            String interfaceName) throws Exception {
        // Keys on url like fetchBitmapFromGet, so both share the entry for one URL; an unknown
        // charSet name makes new String throw UnsupportedEncodingException.
        byte[] data = fetchByteArrayWithCache(url, "", url, cacheDurition, false, interfaceName);
        if (data != null && data.length != 0) {
            return new String(data, charSet);
        } else {
            return "";
        }
    }

    /**
     * 描述 : 获取静态文本采用默认的缓存时间<br>
     * 
     * @param urlStr
     * @return
     * @throws Exception
     */
    public static String fetchStaticText(String urlStr) throws Exception {
        // One-day lifetime through the conditional-request path in updateCacheFile.
        return fetchStaticText(urlStr, DEF_CACHE_TIME);
    }

    public static String fetchStaticTextWithoutCache(String urlStr) throws Exception {
        // A zero lifetime never serves a valid cache file and never stores the body, but a 304
        // answer still returns the existing file.
        return fetchStaticText(urlStr, 0);
    }

    /**
     * 描述 : 获取静态文本<br>
     * 
     * @param urlStr
     * @return
     * @throws Exception
     */
    public static String fetchStaticText(String urlStr, long cacheTime) throws Exception {
        // No statistics label.
        return fetchStaticText(urlStr, cacheTime, "");
    }

    public static String fetchStaticText(String urlStr, long cacheTime, String interfaceName)
            throws Exception {
        // Unlike fetchTextFromGet, this path checks server cache headers and may send
        // If-Modified-Since; the OutParams built here is discarded.
        L.D(TAG, "fetchStaticText:" + urlStr);
        InParams inParams = new InParams();
        inParams.urlStr = urlStr;
        inParams.host = "";
        inParams.reqType = TYPE_TXT;
        inParams.cacheDurition = cacheTime;
        inParams.interfaceName = interfaceName;
        OutParams outParams = new OutParams();
        byte[] data = updateCacheFile(inParams, outParams);
        if (data != null && data.length != 0) {
            // UTF-8 whatever charset the response declares.
            return new String(data, "UTF-8");
        } else {
            return "";
        }
    }

    /**
     * 描述 : 获取静态文本<br>
     * 
     * @param url
     * @param host
     * @return
     * @throws Exception
     */
    public static String fetchStaticText(String urlStr, String host, long cacheTime)
            throws Exception {
        // host only overrides the Host header; the cache key remains urlStr.
        return fetchStaticText(urlStr, host, cacheTime, "");
    }

    /**
     * 描述 : 获取静态文本<br>
     * 
     * @param url
     * @param host
     * @return
     * @throws Exception
     */
    public static String fetchStaticText(String urlStr, String host, long cacheTime,
            String interfaceName) throws Exception {
        L.D(TAG, "fetchStaticText:" + urlStr);
        InParams inParams = new InParams();
        inParams.urlStr = urlStr;
        inParams.host = host;
        inParams.reqType = TYPE_TXT;
        inParams.cacheDurition = cacheTime;
        inParams.interfaceName = interfaceName;
        OutParams outParams = new OutParams();
        byte[] data = updateCacheFile(inParams, outParams);
        if (data != null && data.length != 0) {
            return new String(data, "UTF-8");
        } else {
            return "";
        }
    }

    /**
     * 描述 : 获取静态Bitmap采用默认的缓存时间<br>
     * 
     * @param urlStr
     * @return
     * @throws Exception
     */
    public static Bitmap fetchStaticBitmap(String urlStr) throws Exception {
        // One-day lifetime.
        return fetchStaticBitmap(urlStr, DEF_CACHE_TIME);
    }

    public static Bitmap fetchStaticBitmapWithoutCache(String urlStr) throws Exception {
        // Zero lifetime: no valid-file hit and no store, as in fetchStaticTextWithoutCache.
        return fetchStaticBitmap(urlStr, 0);
    }

    public static Bitmap fetchStaticBitmap(String urlStr, long cacheTime) throws Exception {
        // No statistics label.
        return fetchStaticBitmap(urlStr, cacheTime, "");
    }

    public static Bitmap fetchStaticBitmap(String urlStr, long cacheTime, String interfaceName)
            throws Exception {
        L.E("fetchStaticBitmap:" + urlStr);
        Bitmap bitmap = null;
        InParams inParams = new InParams();
        inParams.urlStr = urlStr;
        inParams.host = "";
        // TYPE_PIC: no Accept-Encoding is sent and the body is read raw.
        inParams.reqType = TYPE_PIC;
        inParams.cacheDurition = cacheTime;
        inParams.interfaceName = interfaceName;
        OutParams outParams = new OutParams();
        byte[] data = updateCacheFile(inParams, outParams);
        if (data != null && data.length != 0) {
            try {
                if (mBitmapOptions != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, mBitmapOptions);
                } else {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                // 解码失败时删除坏的缓存文件，避免一直读取坏数据
                checkBmpCacheFile("fetchStaticBitmap", bitmap, urlStr);
            } catch (OutOfMemoryError e) {
                // As in fetchBitmapFromGet, this branch returns null.
                L.E(TAG, "fetchStaticBitmap, OOM:" + e.toString());
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
            } catch (Exception e) {
                checkBmpCacheFile("fetchStaticBitmap", bitmap, urlStr);
            }
        }
        return bitmap;
    }

    /**
     * The caller's outParams receives the response code, headers and cache-hit flag, and
     * inParams.cacheDurition may be reset to 0 by the call.
     */
    public static String fetchStaticText(InParams inParams, OutParams outParams) throws Exception {

        L.D(TAG, "fetchStaticText:" + inParams.urlStr);
        byte[] data = updateCacheFile(inParams, outParams);
        if (data != null && data.length != 0) {
            return new String(data, "UTF-8");
        } else {
            return "";
        }
    }

    public static Bitmap fetchStaticBitmap(InParams inParams, OutParams outParams) throws Exception {
        // Same decoding as fetchStaticBitmap with response details exposed through outParams;
        // cleanup keys on inParams.urlStr, the same key updateCacheFile used.
        L.E("fetchStaticBitmap:" + inParams.urlStr);
        Bitmap bitmap = null;
        byte[] data = updateCacheFile(inParams, outParams);
        if (data != null && data.length != 0) {
            try {
                if (mBitmapOptions != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, mBitmapOptions);
                } else {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                checkBmpCacheFile("fetchStaticBitmap", bitmap, inParams.urlStr);
            } catch (OutOfMemoryError e) {
                L.E(TAG, "fetchStaticBitmap, OOM:" + e.toString());
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
            } catch (Exception e) {
                checkBmpCacheFile("fetchStaticBitmap", bitmap, inParams.urlStr);
            }
        }
        return bitmap;
    }

    /**
     * 描述 : 更新缓存 ，自带缓存策略<br>
     * 
     * @param inParams
     * @param outParams
     */
    private static byte[] updateCacheFile(InParams inParams, OutParams outParams) throws Exception {
        // Serves a valid local file; otherwise makes a conditional request and, on 200, replaces
        // the entry, on 304 reuses it with a renewed expiry. Other status codes return null and
        // leave the old file in place; an exception deletes the file, records a failure and is
        // rethrown.
        L.D(TAG, "updateCacheFile, " + " type:" + inParams.reqType + " validTime:"
                + inParams.cacheDurition + " " + inParams.urlStr);
        // 读取本地缓存
        File file = null;
        long lastModify = 0; // 本地缓存最后修改时间
        synchronized (CacheManager.class) {
            if (mCacheDirFile == null) // mCacheDirFile没有初始化
            {
                // Forcing 0 both skips the hit test and prevents the later write, which needs
                // cacheDurition > 0; getCacheFile also returns null for a null directory.
                inParams.cacheDurition = 0; // 不缓存
            }
            file = getCacheFile(mCacheDirFile, inParams.urlStr); // 找文件
            // A hit needs an unexpired name and a non-zero duration, so cacheDurition 0 always
            // goes to the server.
            if (!isNeedUpdate(file) && inParams.cacheDurition != 0) {
                L.D(TAG, "use local cache file, " + inParams.urlStr);
                outParams.isLocalCache = true;
                outParams.lastModify = file.lastModified();
                byte[] data = fileToByteArray(file);
                return data;// 还有效哟
            }
            L.D(TAG, "local cache expired, " + inParams.urlStr);
            if (file != null) {
                // Becomes If-Modified-Since; because the write below sets it from Last-Modified,
                // the server sees its own timestamp back. A zero time sends no conditional header.
                lastModify = file.lastModified();
            }
        }
        // 读取服务端数据
        long t1 = System.currentTimeMillis();
        HttpURLConnection conn = null;
        BufferedInputStream bufInput = null;
        byte[] data = null;
        int retCode = 0;
        try {
            // 连接数据
            conn = getConnection(inParams.urlStr, inParams.host, inParams.reqType, lastModify);
            retCode = conn.getResponseCode();
            // -1 when the server sends no length; it is used only for statistics.
            int len = conn.getContentLength();
            L.D(TAG, "updateCacheFile, retCode:" + retCode);
            // Headers decide only whether to store: if they fail, the body is returned but not
            // written, and a stored file's expiry still comes from the caller's duration, not from
            // max-age.
            if (!checkServerCacheTime(conn)) {
                inParams.cacheDurition = 0;
            }
            outParams.responseCode = retCode;
            outParams.lastModify = conn.getLastModified();
            outParams.serverDate = conn.getDate();
            outParams.expireDate = conn.getExpiration();
            if (retCode == HttpURLConnection.HTTP_OK) {
                // The old entry is deleted before the body is read, so a failed read leaves no
                // entry rather than a stale one.
                if (file != null)
                {
                    file.delete();
                }
                // 获取数据，写到文件中去
                if (inParams.reqType == TYPE_PIC) {
                    bufInput = new BufferedInputStream(conn.getInputStream());
                } else if (inParams.reqType == TYPE_TXT) {
                    // Only text requests asked for compression, so only they unwrap gzip or
                    // deflate; the encoding is matched case-insensitively after trimming.
                    String encode = conn.getContentEncoding();
                    if (!TextUtils.isEmpty(encode) && "gzip".equalsIgnoreCase(encode.trim())) {
                        bufInput = new BufferedInputStream(new GZIPInputStream(
                                conn.getInputStream()));
                    } else if (!TextUtils.isEmpty(encode) && "deflate".equalsIgnoreCase(encode.trim())) {
                        bufInput = new BufferedInputStream(new InflaterInputStream(
                                conn.getInputStream()));
                    } else {
                        bufInput = new BufferedInputStream(conn.getInputStream());
                    }
                } else {
                    bufInput = new BufferedInputStream(conn.getInputStream());
                }
                // Reads the whole body into memory; the stream is closed in finally.
                data = streamToByteArray(bufInput);
                // 如果data有效,写文件，提高读取效率
                // 为了实时性考虑就不在这里加统一的 String 和 Bitmap  的空校验了
                // 如果某些特殊的接口需要，自己加 并且对于这些接口需要注意 别传入无效的缓存时间
                String statisUtp = NetUtils.getStatisNetType();
                // Covers connect, headers and body read.
                long costTime = System.currentTimeMillis() - t1;
                NetStatisHelper.getInstance().addReqRecord(statisUtp, costTime, len, true);
                NetStatisHelper.getInstance().addMTAReqRecord(inParams.interfaceName, statisUtp, costTime, len, true,retCode);
                // An empty 200 body is returned as is but not stored.
                if (inParams.cacheDurition > 0 && data.length != 0) {
                    synchronized (CacheManager.class) {
                        file = createCacheFile(mCacheDirFile, inParams.urlStr, inParams.cacheDurition);
                        byteArrayToFile(data, file);
                        // Setting the file time to the server's Last-Modified makes the next
                        // If-Modified-Since match the server's clock.
                        file.setLastModified(conn.getLastModified());
                    }
                }
            } else if (retCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                // Returns the old bytes and renames the entry to expire at now plus cacheDurition;
                // if the header check reset that to 0, the new expiry is the rename time, so the
                // next call asks the server again.
                synchronized (CacheManager.class) {
                    data = fileToByteArray(file);
                    boolean bRet = updateFileName(file, inParams.cacheDurition);
                    L.D(TAG, "updateFileName:" + bRet);
                }
                String statisUtp = NetUtils.getStatisNetType();

                // The 304 is recorded with zero cost and size in the first record and with elapsed
                // time in the second.
                NetStatisHelper.getInstance().addReqRecord(statisUtp, 0, 0, true);
                NetStatisHelper.getInstance().addMTAReqRecord(inParams.interfaceName, statisUtp, System.currentTimeMillis() - t1, 0, true,retCode);
            }
            long t2 = System.currentTimeMillis();
            L.D(TAG, "updateCacheFile time:" + (t2 - t1));
        } catch (Exception e) {
            // MTA统计网络
            if (file != null) {
                // Any exception in the try block, from connecting to writing, deletes the file
                // currently held in file, so after a network error no stale copy remains under
                // this key.
                file.delete();
            }
            String statisUtp = NetUtils.getStatisNetType();
            NetStatisHelper.getInstance().addReqRecord(statisUtp, 0, 0, false);
            NetStatisHelper.getInstance().addMTAReqRecord(inParams.interfaceName, statisUtp, System.currentTimeMillis()-t1, 0, false,retCode);
            throw e;
        } finally {
            // Runs on every path, so the stream and connection are released even when the
            // exception is rethrown.
            if (bufInput != null) {
                try {
                    bufInput.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return data;
    }

    /**
     * True only when Date and Expires are both positive, Expires is later than Date, and
     * Cache-Control yields a positive max-age.
     */
    private static boolean checkServerCacheTime(HttpURLConnection conn) {

        boolean result = true;
        long serverDate = conn.getDate(); // 服务器当前时间,ms
        long serverExpireDate = conn.getExpiration(); // 服务器过期时间,ms
        String cacheControl = conn.getHeaderField("Cache-Control");
        int maxAge = 0;
        if (!TextUtils.isEmpty(cacheControl)) // max-age=10,s
        {
            // Must split into exactly two parts: "max-age=600" and "public, max-age=600" give 600,
            // "max-age=600, s-maxage=300" gives three parts and so 0, and a non-numeric value
            // makes Integer.valueOf throw NumberFormatException into updateCacheFile.
            String[] args = cacheControl.split("=");
            if (args != null && args.length == 2) {
                maxAge = Integer.valueOf(args[1].split(",")[0].trim());
            }
        }
        L.D(TAG, "serverDate:" + serverDate + " Expire:" + serverExpireDate + " Max-age:" + maxAge);
        if (serverExpireDate <= 0 || serverDate <= 0 || maxAge <= 0
                || serverExpireDate - serverDate <= 0) {
            result = false;
        }
        return result;
    }

    /**
     * 描述 : byte数组写到文件<br>
     * 
     * @param bytes
     * @param file
     */
    private static void byteArrayToFile(byte[] bytes, File file) throws Exception {
        // Write errors are logged, the partly written file is deleted, and the error is thrown to
        // the caller.
        long t1 = System.currentTimeMillis();
        BufferedOutputStream bos = null;
        try {
            // Creates the file, or truncates an existing one with the same name.
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(bytes);
            bos.flush();
            long t2 = System.currentTimeMillis();
            L.D(TAG, "byteArrayToFile:" + (t2 - t1));
        } catch (Exception e) {
            L.D(TAG, "byteArrayToFile:" + e.toString());
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ce) {
                    // ignore
                }
                // Cleared so finally does not close it a second time.
                bos = null;
            }
            file.delete();
            throw e;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 描述 : 文件读出来转换成字节数组<br>
     * 
     * @param file
     * @return
     * @throws IOException
     */
    public static byte[] fileToByteArray(File file) throws IOException {
        // Reads the whole file in 4 KB chunks into a buffer that starts at 30 KB and grows as
        // needed; the result is never null, and a missing file surfaces as FileNotFoundException.
        long t1 = System.currentTimeMillis();
        ByteArrayBuffer bytes = new ByteArrayBuffer(30 * 1024);
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            // 一次最多读4K
            byte[] buffer = new byte[4096];
            int len = -1;
            while ((len = bis.read(buffer)) != -1) {
                bytes.append(buffer, 0, len);
            }
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        long t2 = System.currentTimeMillis();
        L.D(TAG, "fileToByteArray:" + (t2 - t1));
        return bytes.toByteArray();
    }

    /**
     * 描述 : 流里面读出来转换成字节数组<br>
     * 
     * @param input
     * @return
     * @throws IOException
     */
    public static byte[] streamToByteArray(InputStream input) throws IOException {
        // A read error is logged and thrown, so a cut-off body is never returned as complete.
        long t1 = System.currentTimeMillis();
        // Reads to end of stream in 2 KB chunks into a buffer starting at 10 KB; the stream is
        // left open for the caller, as updateCacheFile closes it in its finally block.
        ByteArrayBuffer buffer = new ByteArrayBuffer(10240);
        // 每一次读取最多2K
        byte[] bytes = new byte[2048];
        int count = -1;
        try {
            while ((count = input.read(bytes)) != -1) {
                buffer.append(bytes, 0, count);
            }
        } catch (IOException e) {
            L.E("exception:" + e.getMessage());
            throw e;
        }
        long t2 = System.currentTimeMillis();
        L.D(TAG, "streamToByteArray:" + (t2 - t1));
        return buffer.toByteArray();
    }

    /**
     * 描述 : 创建连接<br>
     * 
     * @param urlStr
     * @param host
     * @param type
     * @param lastModify
     * @return
     * @throws IOException
     */
    private static HttpURLConnection getConnection(String urlStr, String host, int type,
            long lastModify) throws IOException {
        // Request headers are set before connect() because HttpURLConnection rejects them once
        // connected.
        long t1 = System.currentTimeMillis();
        HttpURLConnection conn = NetUtils.getHttpConnection(urlStr);
        // Lets the request carry a different Host header than the URL's.
        if (!TextUtils.isEmpty(host)) {
            conn.setRequestProperty("Host", host);
        }
        if (type == TYPE_TXT) {
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
        }
        // Sent only when an earlier cache file gave a positive time.
        if (lastModify > 0) {
            conn.setIfModifiedSince(lastModify);
        }
        conn.setRequestProperty("Connection", "close"); // 不重用
        conn.connect();
        // Logged only; the caller reads the same values again from the connection.
        L.D(TAG, "getConnection, url:" + urlStr);
        L.D(TAG, "getConnection, content-length:" + conn.getContentLength());
        L.D(TAG, "getConnection, content-type:" + conn.getContentType());
        L.D(TAG, "getConnection, content-encode:" + conn.getContentEncoding());
        long t2 = System.currentTimeMillis();
        L.D(TAG, "getConnection, time:" + (t2 - t1));
        return conn;

    }

    /**
     * 描述 : 根据cacheDir, urlStr 找对应的缓存文件<br>
     * 
     * @param cacheDir
     * @param urlStr
     * @return
     */
    public static File getCacheFile(File cacheDir, String urlStr) {
        // Returns the first file whose name contains the MD5 of urlStr; listing order is not
        // defined, so with several matching files the choice is arbitrary. A null directory or no
        // match gives null, and the lookup takes no lock.
        if (cacheDir != null) {
            String cacheMD5 = AppUtils.toMD5(urlStr);
            MD5FindFilter filter = new MD5FindFilter(cacheMD5);
            File[] files = cacheDir.listFiles(filter);
            if (files != null && files.length != 0) {
                return files[0];
            }
        }
        return null;
    }

    public static File getCacheFile(String urlStr) {
        // Same lookup in mCacheDirFile.
        if (mCacheDirFile != null) {
            String cacheMD5 = AppUtils.toMD5(urlStr);
            MD5FindFilter filter = new MD5FindFilter(cacheMD5);
            File[] files = mCacheDirFile.listFiles(filter);
            if (files != null && files.length != 0) {
                return files[0];
            }
        }
        return null;
    }

    public static boolean delCacheFile(String urlStr) {
        // Lists and deletes under the class lock, removing only the first match; false when the
        // directory is unset, nothing matched or the delete failed.
        boolean result = false;
        if (mCacheDirFile != null) {
            String cacheMD5 = AppUtils.toMD5(urlStr);
            synchronized (CacheManager.class) {
                MD5FindFilter filter = new MD5FindFilter(cacheMD5);
                File[] files = mCacheDirFile.listFiles(filter);
                if (files != null && files.length != 0) {
                    result = files[0].delete();
                }
            }
        }
        return result;
    }

    /**
     * 描述 : 创建新的缓存地址 <br>
     * 
     * @param cacheDir
     * @param urlStr
     * @param durition 距离现在过多长时间 | 多长时间后
     * @return
     */
    private static File createCacheFile(File cacheDir, String urlStr, long durition) {
        // Only builds the File; byteArrayToFile creates it. Example: now = 1,000,000 ms and
        // durition = 86,400,000 give the hash followed by _87400000. An exception leaves the
        // result null.
        File file = null;
        try {
            String cacheMD5 = AppUtils.toMD5(urlStr);
            long expireTime = System.currentTimeMillis() + durition;
            String cacheFileName = cacheMD5 + SPLITOR + expireTime;
            L.D(TAG, "createCacheFile:" + formatDate(expireTime));
            file = new File(cacheDir, cacheFileName);
        } catch (Exception e) {

        }
        return file;
    }

    /**
     * 描述 : 更新缓存文件名中的过期时间<br>
     * 
     * @param cacheFile 名字变了 file对象就是错误的了
     * @param duriton 相对于现在后多久失效
     * @return
     */
    private static boolean updateFileName(File cacheFile, long duriton) {
        // Keeps the hash before the separator, replaces the expiry with now + duriton and renames
        // within the same directory; the passed File then names a path that no longer exists.
        // Example: hash_1000 renewed at now = 5,000 with duriton = 60,000 becomes hash_65000.
        String[] args = cacheFile.getName().trim().split(SPLITOR);
        StringBuffer sbuf = new StringBuffer(100);
        sbuf.append(cacheFile.getParent());
        sbuf.append(File.separator);
        sbuf.append(args[0]);
        sbuf.append(SPLITOR);
        long curTime = System.currentTimeMillis();
        sbuf.append(curTime + duriton);
        L.D(TAG, "updateFileName:" + formatDate(curTime) + " " + formatDate(curTime + duriton));
        return cacheFile.renameTo(new File(sbuf.toString()));

    }

    /**
     * 描述 : 检查文件名中的过期时间<br>
     * 
     * @param cacheFile
     * @return true 如果超时 false 如果没过期
     */
    public static boolean isNeedUpdate(File cacheFile) {
        // False only for a name with exactly two parts whose suffix is at or after the current
        // time; null files and other name shapes count as expired. A non-numeric suffix makes
        // Long.valueOf throw NumberFormatException to the caller.
        boolean isTimeout = true;
        if (cacheFile != null) {
            String name = cacheFile.getName();
            String[] args = name.trim().split(SPLITOR);
            if (args != null && args.length == 2) {
                long time = Long.valueOf(args[1]);
                long curTime = System.currentTimeMillis();
                L.D(TAG, "isNeedUpdate, valideTime:" + formatDate(time) + "  curTime:"
                        + formatDate(curTime));
                if (time >= curTime) // 没过期
                {
                    isTimeout = false;
                }
            }
        }
        return isTimeout;
    }

    public static String formatDate(long mills) {
        // Used here for log output; a new SimpleDateFormat per call keeps the formatter out of
        // shared state between threads.
        Date date = new Date(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 
     * 描述 : 缓存文件名过滤器 <br>
     */
    public static class CacheFilesFilter implements FilenameFilter {
        /**
         * Sum of accepted file sizes, built up as File.list calls accept, so it holds one
         * listing's total only with a fresh instance, as checkDeleteCache and delCacheDir use it.
         */
        long dirSize = 0;

        public long getDirSize() {
            return dirSize;
        }

        @Override
        public boolean accept(File dir, String filename) {
            // Accepts regular files whose names split into exactly two parts, so directories and
            // other files are neither counted nor deleted.
            boolean result = false;
            File file = new File(dir, filename);
            if (file.isFile()) {
                String[] args = filename.split(SPLITOR);
                if (args.length == 2) {
                    dirSize += file.length();
                    result = true;
                }
            }
            return result;
        }
    }

    /**
     * 
     * 描述 : 根据MD5 过滤出文件列表<br>
     */
    public static class MD5FindFilter implements FilenameFilter {
        /**
         * Matches names containing the hash anywhere; an empty hash matches nothing.
         */
        String mMD5;

        public MD5FindFilter(String md5) {
            mMD5 = md5;
        }

        @Override
        public boolean accept(File dir, String filename) {
            return !TextUtils.isEmpty(mMD5) && filename.contains(mMD5);
        }
    }

    /**
     * 
     * 描述 : 缓存文件排序<br>
     */
    private static class CacheFileSorter implements Comparator<String> {
        /**
         * Orders names by expiry suffix, earliest first, so checkDeleteCache removes entries that
         * expire soonest; a suffix that does not parse counts as 0 and sorts before positive ones.
         */
        public int compare(String object1, String object2) {
            long t1 = getValidTime(object1);
            long t2 = getValidTime(object2);
            if (t1 == t2) {
                return 0;
            }
            return t1 > t2 ? 1 : -1;
        }

        public long getValidTime(String fileName) {
            long time = 0;
            String[] args = fileName.trim().split(SPLITOR);
            if (args.length == 2) {
                try {
                    time = Long.valueOf(args[1]);
                } catch (Exception e) {

                }
            }
            return time;
        }
    }

    /**
     * 描述 : 缓存目录大小的检测 <br>
     * 
     * @return 删除的文件个数
     */
    public synchronized static int checkDeleteCache() {
        // Deletes in expiry order, first down to mMaxCacheNum files, then until the counted size
        // is within the limit. Example: with defaults the limit is 5 * 1024 * 1024 = 5,242,880
        // bytes; 320 files totalling 6,000,000 bytes lose their 20 earliest entries, then more
        // from index 20 until the total is at most 5,242,880. Returns deletes attempted; an
        // exception is logged and the count so far returned.
        int delFileNum = 0;
        try {
            long maxCacheBytes = mMaxCacheSize * 1024 * 1024;
            if (mCacheDirFile == null) {
                L.D(TAG, "checkDeleteCache, mCacheDirFile is null");
                return delFileNum;
            }
            long t1 = 0, t2 = 0, t3 = 0, t4 = 0;
            long t5 = System.currentTimeMillis();
            if (mCacheDirFile.exists() && mCacheDirFile.isDirectory()) {
                t1 = System.currentTimeMillis();
                CacheFilesFilter filter = new CacheFilesFilter();
                String[] caches = mCacheDirFile.list(filter);
                if (caches == null) {
                    L.D(TAG, "checkDeleteCache, caches is null");
                    return delFileNum;
                }
                long cacheSize = filter.getDirSize();
                int cacheNum = caches.length;
                t2 = System.currentTimeMillis();
                L.D(TAG, "checkDeleteCache num:" + cacheNum + ", MAX:" + mMaxCacheNum);
                L.D(TAG, "checkDeleteCache size:" + cacheSize + ", MAX:" + maxCacheBytes);
                File cfile;
                // Sorting happens only past a limit; otherwise exceedNum is not positive and the
                // size is within bounds, so neither loop runs and unsorted order is never used for
                // deletion.
                if (cacheNum > mMaxCacheNum || cacheSize > maxCacheBytes) {
                    t3 = System.currentTimeMillis();
                    Arrays.sort(caches, new CacheFileSorter()); // 排序
                    t4 = System.currentTimeMillis();
                }

                int exceedNum = cacheNum - mMaxCacheNum;
                int i = 0;
                for (i = 0; i < exceedNum; i++) {
                    cfile = new File(mCacheDirFile, caches[i]);
                    // Length is read before delete because a deleted file reports length 0.
                    cacheSize -= cfile.length();
                    cfile.delete();
                    ++delFileNum;
                }
                L.D(TAG, "after num check del:" + i);

                // 按时间顺序从小到大依次删除不满足条件的文件
                while (cacheSize > maxCacheBytes) {
                    // i continues where the count loop stopped, so no file is visited twice; with
                    // unchanged file sizes the loop ends at the latest when every listed file is
                    // gone, since cacheSize was their sum.
                    cfile = new File(mCacheDirFile, caches[i++]);
                    cacheSize -= cfile.length();
                    cfile.delete();
                    ++delFileNum;
                }
                long t6 = System.currentTimeMillis();
                L.D(TAG, "after size check del:" + i);
                L.D(TAG, "list time:" + (t2 - t1));
                L.D(TAG, "sort time:" + (t4 - t3));
                L.D(TAG, "total time:" + (t6 - t5) + " cacheSize:" + cacheSize + " delNum:"
                        + delFileNum);
            }
        } catch (Exception e) {
            L.E(TAG, "checkDeleteCache exception:" + e.toString());
        }
        return delFileNum;
    }

    /**
     * 描述 : 计算缓存大小,单位byte <br>
     * 
     * @param ctx
     * @return
     */
    public static long calcAllCacheSize(Context ctx) {
        // Sums both candidate locations whichever one init chose, and dirSize counts every file
        // below them, including subdirectories and names that are not cache entries.
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + mCacheDirPath;
        long sdSize = dirSize(new File(sdDir));

        String interDir = ctx.getFilesDir() + File.separator + mCacheDirPath;
        long interSize = dirSize(new File(interDir));
        long allSize = sdSize + interSize;
        return allSize;
    }

    private static long dirSize(File dir) {
        // Recursive byte total; a path that does not exist counts as 0.
        long size = 0;
        if (dir.exists()) {
            File fileList[] = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size += dirSize(fileList[i]);
                } else {
                    size += fileList[i].length();
                }
            }
        }
        return size;
    }

    /**
     * 描述 : 删除所有缓存，包括sd卡和内存<br>
     */
    public static long delAllCache(Context ctx) {
        // Removes cache-shaped files in both candidate locations and leaves subdirectories and
        // other files; the count includes failed deletes, since delCacheDir counts attempts.
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + mCacheDirPath;
        String interDir = ctx.getFilesDir() + File.separator + mCacheDirPath;
        int sdDel = delCacheDir(sdDir);
        int interDel = delCacheDir(interDir);
        return sdDel + interDel;
    }

    /**
     * Deletes the cache files in the directory in use, if any.
     */
    public static void clearCache() {
        // mCacheDirFile stays set, so caching continues into the emptied directory.
        if (mCacheDirFile != null) {
            delCacheDir(mCacheDirFile.getAbsolutePath());
        }
    }

    /**
     * 描述 : 删除缓存目录<br>
     * 
     * @param dir
     * @return
     */
    private static int delCacheDir(String dir) {
        // Removes only files CacheFilesFilter accepts; the count rises for each attempted delete
        // whatever its result.
        L.D(TAG, "del cacheDir:" + dir);
        int delFileNum = 0;
        File cacheDir = new File(dir);
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            CacheFilesFilter filter = new CacheFilesFilter();
            String[] caches = cacheDir.list(filter);
            if (caches != null) {
                for (int i = 0; i < caches.length; ++i) {
                    File cfile = new File(cacheDir, caches[i]);
                    cfile.delete();
                    delFileNum++;
                }
            }
        }
        return delFileNum;
    }

    /**
     * 描述 : 删除文件性能测试<br>
     * 
     * @param num
     */
    public static void DelTest(int num) {
        // Deletes num files in a fixed directory named with a fixed prefix, the separator and
        // 1,000,000,000 + i, then logs total time, count and average ms per deleted file; with no
        // file deleted the double division logs Infinity or NaN.
        long t1 = System.currentTimeMillis();
        String cacheDir = "/sdcard/--movieTieket--/cache";
        long ss = 1000000000L;
        int delNum = 0;
        for (int i = 0; i < num; i++) {
            File f = new File(cacheDir, "1234567890qwertyuiopadgk12345675_" + (i + ss));
            if (f.delete()) {
                delNum++;
            }
        }
        long t2 = System.currentTimeMillis();
        L.E("del time:" + (t2 - t1) + " delNum:" + delNum + " per:" + (t2 - t1) * 1.0 / delNum);
    }

    /**
     * 描述 : 创建临时文件<br>
     * 
     * @param num
     */
    public static void createTmpFile(int num) {
        // Creates the directory and num files of 20,480 zero bytes under the names DelTest
        // removes; a failed write is skipped silently.
        long ss = 1000000000L;
        String cacheDir = "/sdcard/--movieTieket--/cache";
        File ff = new File(cacheDir);
        ff.mkdirs();
        for (int i = 0; i < num; i++) {
            File f = new File(cacheDir, "1234567890qwertyuiopadgk12345675_" + (i + ss));
            try {
                FileOutputStream fout = new FileOutputStream(f);
                fout.write(new byte[20 * 1024]);
                fout.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 描述 : 获取音频并返回本地缓存文件路径<br>
     * 
     * @param inParams
     * @param outParams
     * @return
     * @throws Exception
     */
    public static String fetchAudioFromGet(InParams inParams, OutParams outParams) throws Exception {
        // Returns a path rather than bytes by looking the entry up again after updateCacheFile, so
        // the result is empty when the body was not stored, for example with cacheDurition 0 or
        // headers failing checkServerCacheTime; after a 304 it finds the renamed file by its hash.
        L.E("fetchAudioFromGet:" + inParams.urlStr);
        byte[] data = updateCacheFile(inParams, outParams);
        if (data != null && data.length != 0) {
            File file = CacheManager.getCacheFile(mCacheDirFile, inParams.urlStr);
            if (file != null) {
                return file.getAbsolutePath();
            }
        }
        return "";
    }

    private static File createStaticCacheFile(File cacheDir, String urlStr) {
        // Like createCacheFile but with a fixed expiry suffix, so one sign always maps to the same
        // name and a new write replaces the old content; isNeedUpdate and CacheFileSorter treat
        // that suffix like any other.
        File file = null;
        try {
            String cacheMD5 = AppUtils.toMD5(urlStr);
            long expireTime = 1383732261672L; // 固定的过期时间
            String cacheFileName = cacheMD5 + SPLITOR + expireTime;
            L.D(TAG, "createCacheFile:" + formatDate(expireTime));
            file = new File(cacheDir, cacheFileName);
        } catch (Exception e) {

        }
        return file;
    }

    public synchronized static boolean cacheTxtToDisk(String text, String sign, long durition) {
        // Holds the class lock for the whole write; an empty sign, null text or unset directory
        // returns false without touching disk, while empty text writes an empty file and returns
        // true.
        if (TextUtils.isEmpty(sign) || mCacheDirFile == null || text == null) {
            return false;
        }

        try {
            // The suffix keeps text and bitmap entries for one sign under different hashes.
            // Returns false when the write failed, because byteArrayToFile then throws. Text uses
            // the platform default charset, which getTxtFromDisk also uses to read it back.
            File newCacheFile = createStaticCacheFile(mCacheDirFile, sign + "cacheTxtToDisk");
            byteArrayToFile(text.getBytes(), newCacheFile);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public synchronized static String getTxtFromDisk(String sign) {
        // Reads the sign's text entry without checking its expiry suffix; null for an empty sign,
        // an unset directory, no entry or a read error.
        String text = null;
        if (TextUtils.isEmpty(sign) || mCacheDirFile == null) {
            return text;
        }
        try {
            File cacheFile = getCacheFile(mCacheDirFile, sign + "cacheTxtToDisk");
            if (cacheFile != null) {
                byte[] data = fileToByteArray(cacheFile);
                text = new String(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public synchronized static boolean cacheBitmapToDisk(Bitmap bmp, String sign, long durition) {
        // PNG is lossless, so the quality value 100 does not change the output; true only when
        // compress and flush finish without an exception.
        if (TextUtils.isEmpty(sign) || mCacheDirFile == null || bmp == null) {
            return false;
        }

        BufferedOutputStream bos = null;
        boolean result = false;
        try {
            File newCacheFile = createStaticCacheFile(mCacheDirFile, sign + "cacheBitmapToDisk");
            bos = new BufferedOutputStream(new FileOutputStream(newCacheFile));
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            result = true;
        } catch (Exception e) {
            L.D(TAG, "cacheBitmapToDisk:" + e.toString());
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public synchronized static Bitmap getBitmapFromDisk(String sign){
        // Uses its own options with the same RGB_565 and purgeable settings as mBitmapOptions and
        // skips the expiry check; decodeFile gives null for a missing or undecodable file, and an
        // OutOfMemoryError also leaves null.
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(sign) || mCacheDirFile == null) {
            return bitmap;
        }
        File cacheFile = getCacheFile(mCacheDirFile, sign + "cacheBitmapToDisk");
        if (cacheFile != null){
            try {
                BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                bmpFactoryOptions.inJustDecodeBounds = false;
                bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                bmpFactoryOptions.inPurgeable = true;
                bmpFactoryOptions.inInputShareable = true;
                bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), bmpFactoryOptions);
            } catch (OutOfMemoryError e) {
            }
        }
        return bitmap;
    }

}
