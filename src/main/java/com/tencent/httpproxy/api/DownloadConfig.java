/*
 * Sets up the download and proxy layer once per process and pushes account and device details into
 * it. init only stores the uin and context; initDowload resolves a context and directories, loads
 * proxy and server config, initializes DownloadFacade, binds it to a looper, then calls
 * getLocalInit to hand over the user data list. If init was never called, UIN stays empty and the
 * context comes from StoragePaths. setServerConfig runs on its own: it saves only the proxy part
 * of a new config and forwards the whole config to the component manager.
 */
package com.tencent.httpproxy.api;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.httpproxy.DownloadFacade;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.ProxyConfigStorage;
import com.tencent.qqlive.mediaplayer.config.StoragePaths;
import com.tencent.qqlive.mediaplayer.logic.PlatformInfo;
import com.tencent.qqlive.mediaplayer.utils.PlayerLogUtil;
import com.tencent.qqlive.mediaplayer.utils.PlayerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pi.android.FileSystem;

public class DownloadConfig {
    /**
     * Set to true only at the end of a successful initDowload, so a call that returns early can be
     * retried.
     */
    private static boolean isInit = false;
    private static final String TAG = "";
    public static String UIN = "";
    private static Context mContext = null;
    private static Thread thread;
    private static HandlerThread handlerThread = null;

    public static boolean IsInit() {
        return isInit;
    }

    /**
     * Entries built from Integer.toString or String.valueOf use 0 or 1 as their first argument as
     * listed here, while the plain string entries use 0.
     */
    private static void getLocalInit(String strClientDir, String strDownloadingSaveDir,
            String strHttpProxyConfig, String uin, Context context) {
        PlayerLogUtil.log("PlayerApplication.java", 68, 50, "", "InitChannelInfo.");

        ArrayList<UserDataClass> list = new ArrayList<UserDataClass>();
        list.add(new UserDataClass(0, "QQ", uin));
        // These are the SIM mobile country and network codes from the resource configuration.
        // Android reports 0 when they are undefined.
        Configuration config = context.getResources().getConfiguration();
        list.add(new UserDataClass(1, "MNC", Integer.toString(config.mnc)));
        list.add(new UserDataClass(1, "MCC", Integer.toString(config.mcc)));
        list.add(new UserDataClass(0, "platform", PlatformInfo.getPlatform()));
        list.add(new UserDataClass(0, "sdtfrom_online", PlatformInfo.getSdtFrom()));
        list.add(new UserDataClass(0, "app_private_key", PlatformInfo.getAppPrivateKey()));
        list.add(new UserDataClass(0, "device_id", Settings.System.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        list.add(new UserDataClass(0, "os_version", android.os.Build.VERSION.RELEASE));
        list.add(new UserDataClass(0, "app_version_name", PlayerUtils.getAppVersionName(context)));
        list.add(new UserDataClass(1, "app_version_code",
                Integer.toString(PlayerUtils.getAppVersionCode(context, context.getPackageName()))));
        list.add(new UserDataClass(1, "network_type", Integer.toString(PlayerUtils.getNetworkType(context) )));
        list.add(new UserDataClass(0, "mac", PlayerUtils.getMacAddress(context)));
        list.add(new UserDataClass(0, "device_model", android.os.Build.MODEL));
        list.add(new UserDataClass(1, "ckey_version", String.valueOf(MediaPlayerConfig.PlayerConfig.ckeyVersion)));
        WifiManager wifiManager = (WifiManager)context.getSystemService(context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        list.add(new UserDataClass(0, "SSID", info.getSSID()));
        list.add(new UserDataClass(0, "BSSID", info.getBSSID()));
        // A configured level of zero or below falls back to the measured device level; for example
        // 0 becomes PlayerUtils.getDeviceLevel().
        int playCapacityLevel = MediaPlayerConfig.PlayerConfig.playCapacityLevel;
        if (playCapacityLevel <= 0) {
            playCapacityLevel = PlayerUtils.getDeviceLevel();
        }
        // The facade must be initialized with the main list before the separate setUserData call
        // that carries the capacity level.
        DownloadFacade.getInstance().init(strClientDir, strDownloadingSaveDir,
                strHttpProxyConfig, list);
        List<UserDataClass> httplist = new ArrayList<UserDataClass>();
        httplist.add(new UserDataClass(1, "play_capacity_level",
                Integer.toString(playCapacityLevel)));
        DownloadFacade.getInstance().setUserData(httplist);
    }


    /**
     * Stores values only and starts nothing. Call it before initDowload so the "QQ" entry carries
     * the real uin instead of "".
     */
    public static void init(Context context, String uin) {
        UIN = uin;
        mContext = context;
    }

    public synchronized static void initDowload() {
        if (isInit == true) {
            return;
        }

        if (null == mContext) {
            mContext = StoragePaths.getContext();
        }

        if (null == mContext) {
            return;
        }

        // Either directory may be null; the null check before getAbsolutePath then passes a null
        // path on.
        final File playDir = FileSystem.getProperCacheDirectory(mContext, "download");
        final File downloadDir = FileSystem.getInternalDirectory(mContext, "download");

        String strHttpProxyConfig = ProxyConfigStorage.getHttpProxyConfig(mContext);

        String strServerConifg = ProxyConfigStorage.getServerConfig(mContext);
        // An empty or whitespace-only stored value is replaced by a default with both flags at 0.
        // It is then re-read so the facade gets exactly what storage returns.
        if (strServerConifg == null || "".equals(strServerConifg.trim())) {
            ProxyConfigStorage.saveServerConfig(mContext, "{\"force_none_p2p\":0,\"use_new_p2p\":0}");
            strServerConifg = ProxyConfigStorage.getServerConfig(mContext);
        }

        PlayerLogUtil.log((String)null, 434, 30, "",
                "download-->QQLiveDownloader::initDownloadDir()" + playDir + downloadDir
                        + strHttpProxyConfig);
        // The static initialize has to run before getInstance().initHandler below.
        DownloadFacade.initialize(strHttpProxyConfig, strServerConifg, mContext);

        // The thread is static and created once, so a later retry reuses it. Its priority is 10 /
        // 2 = 5.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("DownloadFacadeHandlerThread");
            handlerThread.setPriority(Thread.MAX_PRIORITY / 2);
            handlerThread.start();
        }

        // Prefers the background thread's looper, which HandlerThread.getLooper waits for after
        // start. It falls back to the main looper, then the caller's looper; if none exists the
        // facade gets no handler and only a log line records it.
        Looper looper = null;
        if (handlerThread != null && (looper = handlerThread.getLooper()) != null) {
            DownloadFacade.getInstance().initHandler(looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            DownloadFacade.getInstance().initHandler(looper);
        } else if ((looper = Looper.myLooper()) != null) {
            DownloadFacade.getInstance().initHandler(looper);
        } else {
            PlayerLogUtil.log("DownloadConfig", 0, 10, "", "Download init, handler is not init");
        }

        if (mContext == null) {
            mContext = StoragePaths.getContext();
        }
        if (null != mContext) {
            String clientDir = null;
            if (playDir != null) clientDir = playDir.getAbsolutePath();
            String downloadingSaveDir = null;
            if (downloadDir != null) downloadingSaveDir = downloadDir.getAbsolutePath();
            getLocalInit(clientDir, downloadingSaveDir, strHttpProxyConfig, UIN, mContext);
            isInit = true;
        }
    }

    /**
     * A JSON error is logged and nothing is saved. The stored value keeps the wrapping key, for
     * example {"httpproxy_config":{...}}, not just the inner object.
     */
    public static void setServerConfig(String config, Context context) {
        try {
            final JSONObject json = NBSJSONObjectInstrumentation.init(config);
            if (json.has("httpproxy_config")) {
                final JSONObject jsonProxyConifg = new JSONObject(json, new String[] {
                        "httpproxy_config"
                });
                ProxyConfigStorage.saveHttpProxyConfig(context,
                        !(jsonProxyConifg instanceof JSONObject) ? jsonProxyConifg.toString()
                                : NBSJSONObjectInstrumentation
                                        .toString(jsonProxyConifg));
                // Receives the full original string, not just the proxy part.
                FactoryManager.getComponentManager().setServerConfig(config, null, context);
            }
        } catch (JSONException e) {
            PlayerLogUtil.log(null, 0, 10, "", e.getMessage());
            e.printStackTrace();
        }
    }
}
