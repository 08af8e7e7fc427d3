// Stand-in for the maker's Weibo SDK's Util (not served): values kept in the app's preferences, the SDK's
// config properties (read from a config.properties resource when one is on the class path, else empty),
// and whether a network is connected.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Util {

    private static final String PREFERENCES = "tencent_weibo_sdk";

    private static Properties config;

    public static void saveSharePersistent(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getSharePersistent(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public static synchronized Properties getConfig() {
        if (config == null) {
            Properties properties = new Properties();
            InputStream in = Util.class.getClassLoader().getResourceAsStream("config.properties");
            if (in != null) {
                try {
                    properties.load(in);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            config = properties;
        }
        return config;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
