/*
 * Callbacks a caller supplies for one download: start, result, progress, completion, error and
 * cancellation.
 */
package com.pribero.sdklite.http.download;

public abstract class DownloadResultListener<T> {

    protected abstract void onStart();

    protected abstract void onComplete();

    protected abstract void onError(Throwable e);

    protected abstract void onNext(T response);

    protected abstract void cancel();

    protected abstract void updateProgress(long bytesRead, long contentLength);
}
