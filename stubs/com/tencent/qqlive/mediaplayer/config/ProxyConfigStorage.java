// Stand-in for the video SDK's ProxyConfigStorage: the download proxy's and the server's settings (JSON text) kept in the app's preferences.
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A key that has never been saved reads as "". A save uses apply, so later reads see the new text
 * at once while the disk write happens in the background.
 */
public final class ProxyConfigStorage {

    private static final String PREFS = "qqlive_proxy_config";
    private static final String KEY_HTTP_PROXY = "httpproxy_config";
    private static final String KEY_SERVER = "server_config";

    private ProxyConfigStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getHttpProxyConfig(Context context) {
        return prefs(context).getString(KEY_HTTP_PROXY, "");
    }

    public static void saveHttpProxyConfig(Context context, String config) {
        prefs(context).edit().putString(KEY_HTTP_PROXY, config).apply();
    }

    public static String getServerConfig(Context context) {
        return prefs(context).getString(KEY_SERVER, "");
    }

    public static void saveServerConfig(Context context, String config) {
        prefs(context).edit().putString(KEY_SERVER, config).apply();
    }
}
