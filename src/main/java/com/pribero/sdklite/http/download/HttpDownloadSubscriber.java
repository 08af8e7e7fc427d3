/*
 * Bridges one download's Rx events and progress reports to its DownloadResultListener, skipping
 * each call when no listener is set. On completion or error it also removes the download from
 * HttpDownloadManager.
 */
package com.pribero.sdklite.http.download;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HttpDownloadSubscriber<T> extends Subscriber<T> implements DownloadProgressListener{

    private DownloadResultListener mDownloadResultListener;
    private DownloadInfo mDownloadInfo;

    public HttpDownloadSubscriber(DownloadInfo downloadInfo){
        this.mDownloadResultListener = downloadInfo.getDownloadResultListener();
        this.mDownloadInfo = downloadInfo;
    }

    @Override
    public void onCompleted() {
        if (mDownloadResultListener != null) {
            mDownloadResultListener.onComplete();
        }
        HttpDownloadManager.getInstance().remove(mDownloadInfo);
    }

    @Override
    public void onError(Throwable e) {
        if (mDownloadResultListener != null) {
            mDownloadResultListener.onError(e);
        }
        HttpDownloadManager.getInstance().remove(mDownloadInfo);
    }

    @Override
    public void onNext(T result) {
        if (mDownloadResultListener != null) {
            mDownloadResultListener.onNext(result);
        }
    }

    /**
     * RxJava calls onStart from subscribe, so it runs on the thread that called startDownload, not
     * on the main thread.
     */
    @Override
    public void onStart() {
        if (mDownloadResultListener != null) {
            mDownloadResultListener.onStart();
        }
    }

    /**
     * Progress arrives on the reading thread. Each report is re-posted to the main thread with the
     * captured bytes read and length, and the done flag is not forwarded.
     */
    @Override
    public void update(final long bytesRead, final long contentLength, boolean done) {

        if (mDownloadResultListener != null) {
            Observable.just(bytesRead)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            mDownloadResultListener.updateProgress(bytesRead, contentLength);
                        }
                    });
        }
    }
}
