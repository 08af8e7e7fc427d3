/*
 * Every public overload ends in show(Context, CharSequence, int), and the ones taking a resource
 * id first turn it into text with getString. That method wraps the toast work in a Runnable. The
 * Runnable runs at once on the main thread, or is posted to the main looper from any other thread.
 * The shared sToast field is therefore only read and replaced on the main thread.
 */
package com.tencent.movieticket.utils.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * One toast for the whole app: a new message replaces the one on screen instead of queueing
 * behind it. Calls from any thread are posted to the main thread.
 */
public class ToastAlone {

    /**
     * Holds the toast shown last; only the Runnable in show touches it, so later calls can cancel
     * it.
     */
    private static Toast sToast;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ToastAlone() {
    }

    public static void show(final Context context, final CharSequence text, final int duration) {
        // A null context, or null or empty text, shows nothing and leaves any toast already on
        // screen as it is.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is used when there is one, so the static toast does not hold on
        // to the calling screen.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Cancelling the old toast before making the new one is what stops messages from
                // waiting their turn.
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(appContext, text, duration);
                sToast.show();
            }
        };
        // Posted tasks run in the order they were posted, so the last message posted is the one
        // left showing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            sHandler.post(task);
        }
    }

    /**
     * The context is checked here because getString needs it; an id with no string makes getString
     * throw.
     */
    public static void show(Context context, int resId, int duration) {
        if (context != null) {
            show(context, context.getString(resId), duration);
        }
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * The remaining methods only forward: those without a duration use LENGTH_SHORT, and showLong
     * uses LENGTH_LONG.
     */
    public static void a(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void a(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showWithDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showWithDuration(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showResource(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showRes(Context context, int resId, int duration) {
        show(context, resId, duration);
    }
}
