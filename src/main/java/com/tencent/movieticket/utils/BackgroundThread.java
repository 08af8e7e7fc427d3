/*
 * Runs Runnables on one lazily started HandlerThread at default priority. Because the thread has a
 * single looper, queued tasks run one at a time in posting order.
 */
package com.tencent.movieticket.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * 后台任务线程，提供异步操作方法
 */
public class BackgroundThread extends HandlerThread {

    private static Handler handler;
    private static BackgroundThread instance;

    public BackgroundThread() {
        super("BackgroundThread", Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Must run under the class lock that post holds. getLooper blocks until the new thread has
     * prepared its looper, so the Handler is never built without one.
     */
    private static void ensureStarted() {
        if (instance == null) {
            instance = new BackgroundThread();
            instance.start();
            handler = new Handler(instance.getLooper());
        }
    }

    public static void post(Runnable runnable) {
        synchronized (BackgroundThread.class) {
            ensureStarted();
            handler.post(runnable);
        }
    }
}
