// Stand-in for the video SDK's download proxy entry (its engine is native, not here): keeps what it is given; no proxy runs.
package com.tencent.httpproxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.httpproxy.api.IGetvinfoCGI;
import com.tencent.httpproxy.api.UserDataClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadFacade {

    private static DownloadFacade instance;
    private static String httpProxyConfig;
    private static String serverConfig;

    private String clientDir;
    private String downloadingSaveDir;
    private final Map<String, String> userData = new HashMap<String, String>();
    private Handler handler;

    private DownloadFacade() {
    }

    public static synchronized DownloadFacade getInstance() {
        if (instance == null) {
            instance = new DownloadFacade();
        }
        return instance;
    }

    /** Keeps the proxy's and the server's settings (JSON text). */
    public static synchronized void initialize(String proxyConfig, String serverSettings, Context context) {
        httpProxyConfig = proxyConfig;
        serverConfig = serverSettings;
    }

    /** The proxy is a native engine that is not here, so it is never enabled and play goes the local way. */
    public static boolean isProxyEnabled() {
        return false;
    }

    /** With no proxy engine there is no video-info request of any type: null. */
    public static IGetvinfoCGI getVinfoCGI(int type) {
        return null;
    }

    /** Keeps the play cache and download folders and the user data. */
    public synchronized void init(String clientDir, String downloadingSaveDir, String proxyConfig,
            List<UserDataClass> userDataList) {
        this.clientDir = clientDir;
        this.downloadingSaveDir = downloadingSaveDir;
        httpProxyConfig = proxyConfig;
        setUserData(userDataList);
    }

    /** Adds each entry, replacing an earlier value of the same key. */
    public synchronized void setUserData(List<UserDataClass> dataList) {
        for (UserDataClass data : dataList) {
            userData.put(data.getDatakey(), data.getDataValue());
        }
    }

    /** Keeps the first looper's handler; later calls change nothing. */
    public synchronized void initHandler(Looper looper) {
        if (handler == null) {
            handler = new Handler(looper);
        }
    }
}
