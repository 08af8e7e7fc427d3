/*
 * Runs file downloads and tracks those in progress. startDownload registers a DownloadInfo and
 * builds a Retrofit service whose client carries a DownloadInterceptor for that download's
 * subscriber. It streams the body into the save path via writeCache on an IO thread, then delivers
 * the DownloadInfo to the subscriber on the Android main thread. The subscriber calls remove when
 * the download ends, and cancelDownload unsubscribes it early.
 */
package com.pribero.sdklite.http.download;

import com.pribero.sdk.net.ServerSetting;
import com.pribero.sdk.utils.L;
import com.pribero.sdklite.http.Fault;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HttpDownloadManager {

    public static final String TAG = "HttpDownloadManager";

    /**
     * Downloads started and not yet removed; membership uses object identity, so the same
     * DownloadInfo cannot be started twice while it is here.
     */
    private Set<DownloadInfo> mDownloadInfos;
    /**
     * Subscriber of each running download, keyed by URL; a second download of a URL already
     * present replaces the earlier entry.
     */
    private HashMap<String, HttpDownloadSubscriber> mSubscriberHashMap;

    private DownloadService mDownloadService;

    private HttpDownloadManager() {
        mDownloadInfos = new HashSet<>();
        mSubscriberHashMap = new HashMap<>();
    }

    public static HttpDownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final HttpDownloadManager INSTANCE = new HttpDownloadManager();
    }

    /**
     * 取消下载
     * @param downloadInfo
     */
    public void cancelDownload(DownloadInfo downloadInfo) {

        if (downloadInfo != null) {
            L.D(TAG, "cancel download.......");
            downloadInfo.getDownloadResultListener().cancel();
            // Unsubscribing the registered subscriber ends the Rx chain, so no onCompleted or
            // onError follows the cancel callback.
            if (mSubscriberHashMap.containsKey(downloadInfo.getDownloadUrl())) {
                mSubscriberHashMap.get(downloadInfo.getDownloadUrl()).unsubscribe();
                mSubscriberHashMap.remove(downloadInfo.getDownloadUrl());
            }
        }
    }

    /**
     * 移除调取消或者下载完成之后的下载信息
     * @param downloadInfo
     */
    public void remove(DownloadInfo downloadInfo) {
        // Called by HttpDownloadSubscriber on completion or error; afterwards the same
        // DownloadInfo may be passed to startDownload again.
        mDownloadInfos.remove(downloadInfo);
        mSubscriberHashMap.remove(downloadInfo.getDownloadUrl());
    }

    /**
     * 开始下载
     * @param downloadInfo
     */
    public void startDownload(final DownloadInfo downloadInfo) {

        // A DownloadInfo already in the set is ignored, so repeated calls do not start parallel
        // transfers of it.
        if (!mDownloadInfos.contains(downloadInfo)) {
            mDownloadInfos.add(downloadInfo);
            final HttpDownloadSubscriber httpDownloadSubscriber = new HttpDownloadSubscriber(downloadInfo);
            mSubscriberHashMap.put(downloadInfo.getDownloadUrl(), httpDownloadSubscriber);

            // The client and service are built for each download, so the interceptor receives
            // that download's own subscriber.
            {
                DownloadInterceptor interceptor = new DownloadInterceptor(httpDownloadSubscriber);
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(10, TimeUnit.SECONDS);
                builder.addInterceptor(interceptor);

                Retrofit retrofit = new Retrofit.Builder()
                        .client(builder.build())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .baseUrl("http://download.example")
                        .build();

                mDownloadService = retrofit.create(DownloadService.class);
            }

            L.D(TAG, "开始下载......");
            // The HTTP call and the file write in map both run on an IO thread; only the
            // subscriber callbacks move to the main thread.
            mDownloadService.download(ServerSetting.map(downloadInfo.getDownloadUrl()))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())

                    .map(new Func1<ResponseBody, DownloadInfo>() {
                        @Override
                        public DownloadInfo call(ResponseBody response) {

                            try {
                                writeCache(response, new File(downloadInfo.getSavePath()));
                            } catch (IOException e) {
                                // map cannot throw a checked exception, so the IOException is
                                // wrapped in Fault, which reaches the subscriber's onError.
                                throw new Fault(0, e.getMessage());
                            }
                            return downloadInfo;
                        }
                    })

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpDownloadSubscriber);
        }
    }

    /**
     * 写入下载的文件到storage中
     * @param response
     * @param file
     * @throws IOException
     */
    public static void writeCache(ResponseBody response, File file) throws IOException {

        L.D(TAG, "开始写入文件........");
        // Creates missing parent directories so FileOutputStream can open the file; an existing
        // file is overwritten.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        InputStream is = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        byte[] buf = new byte[4096];
        int len;
        try {
            is = response.byteStream();
            fos = new FileOutputStream(file);
            bis = new BufferedInputStream(is);
            // Copies the stream in 4096-byte chunks, flushing each chunk, until read returns -1 at
            // the end of the body.
            while ((len = bis.read(buf)) != -1) {
                fos.write(buf, 0, len);
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closes the streams and the response even when the copy fails, after the catch has
            // printed and rethrown the error.
            if (is != null) is.close();
            if (fos != null) fos.close();
            if (bis != null) bis.close();
            if (response != null) response.close();
        }
    }


    public interface DownloadService {

        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String url);
    }
}
