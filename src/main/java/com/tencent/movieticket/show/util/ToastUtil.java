/*
 * Shows short or long toasts from a plain text or a string resource id. The two show overloads are
 * short toasts. Toast.makeText needs a thread with a Looper, normally the main thread.
 */
package com.tencent.movieticket.show.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts from a text or a string resource.
 */
public class ToastUtil {

    /**
     * Same as showShortToast, for text.
     */
    public static void show(Context context, String text) {
        showShortToast(context, text);
    }

    /**
     * A resource id takes the int overload, so the id is resolved as a string resource instead of
     * being shown as a number.
     */
    public static void show(Context context, int resId) {
        showShortToast(context, resId);
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * LENGTH_LONG keeps the toast on screen longer than LENGTH_SHORT.
     */
    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
