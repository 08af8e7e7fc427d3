/*
 * Wraps two blocking FileSizeUtils calls as single-value Observables that work on the io scheduler
 * and deliver on the Android main thread; because Observable.create is used, the work runs again
 * for each subscription and nothing starts before one.
 */
package com.pribero.super8.api;

import com.pribero.super8.utils.FileSizeUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileRx {

    /**
     * Emits the formatted size string FileSizeUtils gives for path, not the file's contents, then
     * completes; any exception becomes onError.
     */
    public static Observable<String> readFile(final String path) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> sub) {
                try {
                    sub.onNext(FileSizeUtils.getFormattedSize(path));
                    sub.onCompleted();
                } catch (Exception e) {
                    sub.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits true once after deleteRecursively returns; a failure prints the stack trace and ends
     * in onError, so false is never emitted.
     */
    public static Observable<Boolean> deleteFile(final String path) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> sub) {
                try {
                    FileSizeUtils.deleteRecursively(path);
                    sub.onNext(true);
                    sub.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    sub.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
