// Stand-in for the qqlive player SDK's TVK_SDKMgr (not served): the SDK's entry point. initSdk keeps the
// application context the players open their streams with; the app key is the SDK's authorisation with its
// maker's service, which can't be reached from here, so it is not checked and nothing depends on it.
// With debug on, the players log what they do.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

public final class TVK_SDKMgr {

    private static boolean debugEnabled;
    private static Context appContext;
    private static TVK_IProxyFactory proxyFactory;

    private TVK_SDKMgr() {
    }

    public static void setDebugEnable(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void initSdk(Context context, String appKey, String extraInfo) {
        appContext = context.getApplicationContext();
    }

    public static synchronized TVK_IProxyFactory getProxyFactory() {
        if (proxyFactory == null) {
            proxyFactory = new ProxyFactory();
        }
        return proxyFactory;
    }

    static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /** Whether the maker's service has accepted the app key: it can't be asked from here, so never. */
    public static boolean isAuthorized() {
        return false;
    }

    /** The application context given to initSdk, or null before it. */
    public static Context getAppContext() {
        return appContext;
    }
}
