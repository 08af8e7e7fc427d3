/*
 * Downloads files over HTTP into the app's cache directory and reports start, progress and result
 * to a FileLoadingListener. init must run first: getLocalPath, download and the save-path getters
 * throw an Error from checkInit until it has. Each URL maps to a file name made from an MD5 of its
 * encoded form plus its last dot-suffix. getLocalPath and download look first in an in-memory
 * name-to-path map, then on disk, and only download starts a transfer, whose success adds the path
 * to the map.
 */
package com.pribero.sdk.cache;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 描述: 文件下载器，负责通用文件下载，并给出下载状态，成功后返回缓存地址
 */
public class WYFileDownloader {
    /**
     * 项目请求接口
     */
    private HttpUtils httpUtils;

    /**
     * 实例
     */
    private static WYFileDownloader instance;

    /**
     * 已下载文件列表,文件名与localPath对应
     */
    private Map<String, String> cachedPaths;

    /**
     * 保存路径
     */
    private String savePath;

    /**
     * 文件名生成器
     */
    private static Md5FileNameGenerator fileNameGenerator;

    /**
     * 构造方法
     */
    private WYFileDownloader() {
        // Keyed by generated file name, not URL, and filled only when a file is found on disk or
        // downloaded; nothing here removes entries.
        cachedPaths = new ArrayMap<>();
        httpUtils = new HttpUtils();
    }

    /**
     * 获取实例
     *
     * @return 返回应用内部单实例
     */
    public synchronized static WYFileDownloader getInstance() {
        if (instance == null) {
            instance = new WYFileDownloader();
            // fileNameGenerator is static but assigned only here, so generateFileName needs
            // getInstance to have run; its callers are instance methods, so that holds.
            fileNameGenerator = new Md5FileNameGenerator();
        }
        return instance;
    }

    /**
     * 从url获取文件名
     *
     * @param url url
     * @return url对应的文件名
     */
    private static String generateFileName(String url) {
        String ret = "";
        url = URLEncoder.encode(url);
        int lastDotIndex = url.lastIndexOf(".");
        if (lastDotIndex >= 0 && lastDotIndex <= url.length()) {
            ret = url.substring(lastDotIndex);
        }
        return fileNameGenerator.generate(url) + ret;
    }

    /**
     * 检查是否初始化
     */
    private void checkInit() {
        if (TextUtils.isEmpty(savePath)) {
            // Thrown as an Error, so a catch of Exception does not absorb it; savePath stays empty
            // until init runs.
            throw new Error("WYFileDownloader is not init");
        }
    }

    /**
     * 判断是否已加载，已加载则返回地址
     *
     * @param url url
     * @return 返回本地地址
     */
    public String getLocalPath(String url) {

        checkInit();

        String retValue = "";

        if (TextUtils.isEmpty(url)) {
            return retValue;
        }

        String fileName = generateFileName(url);

        // A map hit is returned without checking that the file is still on disk.
        if (cachedPaths.containsKey(fileName)) {
            retValue = cachedPaths.get(fileName);
            return retValue;
        }

        // init ends savePath with a slash, so plain concatenation yields a path inside the cache
        // directory.
        retValue = savePath + fileName;

        File queryFile = new File(retValue);
        if (queryFile.exists()) {
            cachedPaths.put(fileName, retValue);
        } else {
            // An empty string, never null, means the file is not present.
            retValue = "";
        }

        return retValue;
    }

    /**
     * 初始化保存路径
     */
    public void init(Context context) {
        // The trailing separator is what getLocalPath and download rely on when they append the
        // file name.
        savePath = StorageUtils.getCacheDirectory(context).getPath() + "/";
    }

    /**
     * 下载接口
     *
     * @param url                 url
     * @param fileLoadingListener 状态回调
     */
    public void download(String url, final FileLoadingListener fileLoadingListener) {

        checkInit();

        if (TextUtils.isEmpty(url)) {
            // An empty URL fails at once with a fixed message; no onStart or onFinish follows.
            if (fileLoadingListener != null) {
                fileLoadingListener.onFailure("url empty");
            }
            return;
        }

        final String fileName = generateFileName(url);

        // Map and disk hits call onSuccess synchronously, with no onStart, onProgress or onFinish.
        if (cachedPaths.containsKey(fileName)) {
            if (fileLoadingListener != null) {
                fileLoadingListener.onSuccess(cachedPaths.get(fileName));
            }
            return;
        }

        String localPath = savePath + fileName;
        File queryFile = new File(localPath);
        if (queryFile.exists()) {
            cachedPaths.put(fileName, localPath);
            if (fileLoadingListener != null) {
                fileLoadingListener.onSuccess(localPath);
            }
            return;
        }

        final String finalLocalPath = localPath;
        // The target is the same path getLocalPath checks, so a finished file is still found on
        // disk once the map no longer holds it.
        httpUtils.download(url, finalLocalPath, false, false, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The path stored and reported comes from the result file the library returns, not
                // from finalLocalPath.
                cachedPaths.put(fileName, responseInfo.result.getPath());
                if (fileLoadingListener != null) {
                    fileLoadingListener.onSuccess(responseInfo.result.getPath());
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                if (fileLoadingListener != null) {
                    fileLoadingListener.onProgress(total, current);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only the message reaches the listener; the HttpException itself is not passed
                // on.
                if (fileLoadingListener != null) {
                    fileLoadingListener.onFailure(msg);
                }
            }

            @Override
            public void b() {
                // After the base class's own b runs, this forwards to the listener's onStart.
                super.b();
                if (fileLoadingListener != null) {
                    fileLoadingListener.onStart();
                }
            }

            @Override
            public void c() {
                // After the base class's own c runs, this forwards to the listener's onFinish.
                super.c();
                if (fileLoadingListener != null) {
                    fileLoadingListener.onFinish();
                }
            }
        });
    }

    /**
     * 获取保存路径
     */
    public String getCacheDirPath() {
        return getSavePath();
    }

    public String getSavePath() {
        checkInit();
        return savePath;
    }

    /**
     * 监听器
     */
    /**
     * 监听器. Every step does nothing unless overridden; the steps that screens know under other
     * names (loading started, failed, progress, complete) are reached from the ones reported.
     */
    public interface FileLoadingListener {

        /**
         * 通用异常回调
         *
         * @param msg 异常提示
         */
        default void onFailure(String msg) {
            // Failures run onFailure, then onLoadingError, then onLoadingFailed with the message,
            // then onLoadingFailed with none. Overriding any step stops the forwarding below it,
            // so a listener that overrides only the last form still hears every failure.
            onLoadingError(msg);
        }

        /**
         * 开始下载
         */
        default void onStart() {
            // onStart and onProgress each forward once, to onLoadingStarted and onLoadingProgress,
            // and those do nothing by default.
            onLoadingStarted();
        }

        /**
         * 完成下载
         */
        default void onFinish() {
        }

        /**
         * 下载进度
         *
         * @param total 总大小
         * @param current 当前已下载大小
         */
        default void onProgress(long total, long current) {
            onLoadingProgress(total, current);
        }

        /**
         * 下载成功
         *
         * @param localPath 本地路径
         */
        default void onSuccess(String localPath) {
            // The local path handed to onSuccess is passed unchanged to onLoadingComplete.
            onLoadingComplete(localPath);
        }

        default void onLoadingStarted() {
        }

        default void onLoadingError(String msg) {
            onLoadingFailed(msg);
        }

        default void onLoadingFailed(String msg) {
            onLoadingFailed();
        }

        default void onLoadingFailed() {
        }

        default void onLoadingProgress(long total, long current) {
        }

        default void onLoadingComplete(String localPath) {
        }
    }

}
