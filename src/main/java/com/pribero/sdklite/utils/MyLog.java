package com.pribero.sdklite.utils;

import android.util.Log;

public class MyLog {


    private static boolean W_SHOW_LOG = Config.DEBUG;

    private static boolean E_SHOW_LOG = Config.DEBUG;

    private static boolean D_SHOW_LOG = Config.DEBUG;

    public static void w(String str1, String str2){

        if (W_SHOW_LOG)
            Log.w(str1, str2);
    }

    public static void e(String str1, String str2){
        if (E_SHOW_LOG)
            Log.e(str1, str2);
    }

    public static void d(String str1, String str2){
        if (D_SHOW_LOG)
            Log.d(str1, str2);
    }

}
