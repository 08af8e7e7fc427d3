package com.tencent.movieticket.util;

import android.app.Activity;

import com.tencent.movieticket.utils.IMEUtils;

/**
 * The soft keyboard helper of IMEUtils under the name the older screens call.
 */
public class InputMethodUtils extends IMEUtils {

    public static void hideSoftInput(Activity activity) {
        hideSoftInputFromActivity(activity);
    }
}
