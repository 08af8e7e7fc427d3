package edu.velnero.tinyplayer.uicontroller;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, else posted to it.
 */
public class ThreadUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
