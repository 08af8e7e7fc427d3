/*
 * Wraps android.util.Log so that each level prints only when its own flag is on.
 */
package com.pribero.sdklite.utils;

import android.util.Log;

public class MyLog {


    /**
     * Each flag copies Config.DEBUG once, when MyLog is first initialized, so changing DEBUG later
     * does not change logging.
     */
    private static boolean W_SHOW_LOG = Config.DEBUG;

    private static boolean E_SHOW_LOG = Config.DEBUG;

    private static boolean D_SHOW_LOG = Config.DEBUG;

    public static void w(String tag, String msg){

        if (W_SHOW_LOG)
            Log.w(tag, msg);
    }

    public static void e(String tag, String msg){
        if (E_SHOW_LOG)
            Log.e(tag, msg);
    }

    public static void d(String tag, String msg){
        if (D_SHOW_LOG)
            Log.d(tag, msg);
    }

}
