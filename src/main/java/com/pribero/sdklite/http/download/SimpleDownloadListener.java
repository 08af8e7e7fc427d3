/*
 * Leaves onNext and cancel empty, so subclasses supply only the remaining callbacks.
 */
package com.pribero.sdklite.http.download;

public abstract class SimpleDownloadListener<T> extends DownloadResultListener<T> {

    @Override
    public void onNext(T response) {

    }

    @Override
    protected void cancel() {

    }
}
