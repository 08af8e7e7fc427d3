package com.tencent.movieticket.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The soft keyboard helpers of IMEUtils under the names the screens call.
 */
public class KeyboardUtils extends IMEUtils {

    public static void hideKeyboard(Activity activity) {
        hideSoftInputFromActivity(activity);
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput2(context, view);
    }
}
