/*
 * Runs ad-report work off the main thread on one lowest-priority handler thread. The thread is
 * started on the first post and reused after that, so posted tasks run one at a time in the order
 * they were posted.
 */
package com.tencent.movieticket.ad.report;

import android.os.Handler;
import android.os.HandlerThread;

public class AdThread extends HandlerThread {

    private static AdThread instance;
    private static Handler handler;

    public AdThread() {
        super("AdThread", android.os.Process.THREAD_PRIORITY_LOWEST);
    }

    private static void ensureStarted() {
        if (null == instance) {
            instance = new AdThread();
            instance.start();
            // getLooper waits until the new thread has prepared its looper, so the handler is
            // bound before the first post.
            handler = new Handler(instance.getLooper());
        }
    }

    public static void post(Runnable runnable) {
        synchronized (AdThread.class) {
            ensureStarted();
            handler.post(runnable);
        }
    }
}
