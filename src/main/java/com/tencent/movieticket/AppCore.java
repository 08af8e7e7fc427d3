/*
 * Holds the application context and runs the app's start-up. BaseApplicationLike creates the
 * instance and calls setContext while the base context is attached, then calls setApplication and
 * startApp from onCreate. startApp opens preferences and starts crash reporting in every process.
 * Only in the main process does it then set up analytics, audio, the SDKs, location, login, push,
 * image loading, both request layers and the background checks, in that order. The context and
 * instance live in static fields, so getInstance and getAppContext return whatever the latest
 * constructor call or setter stored. As the login verifier, it reinstalls the HTTP proxy whenever
 * a login is verified.
 */
package com.tencent.movieticket;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.networkbench.agent.impl.NBSAppAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.movieticket.base.channel.ChannelUtils;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.business.login.utils.LoginHelper;
import com.tencent.movieticket.galdeza.LiveManager;
import com.tencent.movieticket.location.LBSManager;
import com.tencent.movieticket.main.network.modules.ModulesManager;
import com.tencent.movieticket.tinker.network.PatchChecker;
import com.tencent.movieticket.utils.BackgroundThread;
import com.tencent.movieticket.utils.TSTCheckZipSignByPassBugFinder;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.io.WYDiskCacherCleaner;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.tencent.movieticket.utils.system.RuntimeCheck;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.SDKConfig;
import com.pribero.sdk.cache.WYFileDownloader;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.NetConfigure;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.platform.otherlogin.OtherLoginManager;
import com.pribero.sdk.utils.SDKLogger;
import com.pribero.sdklite.WYSdkLite;
import com.pribero.super8.utils.MyAudioManager;

import java.util.Timer;
import java.util.TimerTask;

public class AppCore implements ILoginVerify {

    /**
     * Set by the constructor rather than created by getInstance, so it stays null until an AppCore
     * has been built.
     */
    private static AppCore instance;
    /**
     * Holds the base context from setContext until setApplication replaces it with the
     * Application's own context.
     */
    private static Context appContext = null;
    private static Application application = null;
    private Intent pendingIntent;

    public static boolean enabled = false;
    public static int statusCode = -1;

    public static int count = 0;
    public static int retryCount = 0;

    public AppCore() {
        instance = this;
    }

    public static AppCore getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private static void initPreferences() {
        // Only the main process opens the preference files; in other processes AppPreference keeps
        // null files, and its setters return without writing.
        if (RuntimeCheck.isMainProcessRunning()) {
            AppPreference.getInstance().init(appContext);
        }
    }

    /**
     * Runs in every process, unlike initServices; crash reports carry the channel id from
     * ChannelUtils.
     */
    private void initCrashReporting() {
        String channelId = ChannelUtils.getChannelId(appContext);
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(appContext);

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        strategy.setAppChannel(channelId);
        // The false argument is the debug flag of initCrashReport.
        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false, strategy);

        CrashReport.enableBugly(true);
    }

    private void initServices() {
        // The order matters: initLogin reads the version code from AppPreference, which startApp
        // opened first, and registerPush asks LoginManager for the user only after initLogin has
        // set it up.
        if (RuntimeCheck.isMainProcessRunning()) {
            initAnalytics();
            initAudio();
            initSdk();
            initLbs();
            initLogin();
            registerPush();
            initLive();
            initImageLoader();
            ApiManager.getInstance().init(appContext);
            // The older request layer (net.*: WatchService, business screens) and the values its requests carry.
            MemoryCacheManager.getInstance().initialize(appContext);
            com.tencent.movieticket.net.ApiManager.getInstance().init(appContext);
            NetConfigure.getInstance().setDebugMode(false);
            registerLocalReceiver();
            // registerLocalReceiver runs first, so its receiver is listening before this
            // background check starts.
            TSTCheckZipSignByPassBugFinder.checkInBackground(appContext, appContext.getPackageResourcePath());
            ActivityLifecycleManager.getInstance().register(application);
            PatchChecker.checkPatch();
            ModulesManager.getInstance().requestModules();

            TinyPlayer.initPlayerSdk(getAppContext());

            // WatchService is started off the main thread, and a failure to start it is only
            // logged, so start-up goes on.
            BackgroundThread.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        getAppContext().startService(new Intent(getAppContext(), WatchService.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void initImageLoader() {
        StorageUtils.getCacheDirectory(appContext);
        // The connect timeout is 5 * 1000 = 5000 ms and the read timeout is 30 * 1000 = 30000 ms.
        BaseImageDownloader baseImageDownloader = new BaseImageDownloader(appContext, 5 * 1000, 30 * 1000);
        ImageLoader.getInstance().init(ImageLoaderConfiger.getInstance().init(appContext, baseImageDownloader).getConfiguration());
        WYFileDownloader.getInstance().init(appContext);
    }

    private void initLive() {
        LiveManager.init(appContext);
    }

    private void initLbs() {
        LBSManager.getInstance().init(appContext);
        // Any locating still in progress is cancelled before a new one starts.
        LBSManager.getInstance().cancelLocating();
        LBSManager.getInstance().startLocating(true);
    }

    private void initLogin() {
        LoginManager.getInstance().init(appContext, DeviceIdTools.getDeviceId(appContext), this);

        int lastCode = AppPreference.getInstance().getLastAppVersionCode();
        // clearOldData runs while the stored code is below 40, including the -1 that
        // getLastAppVersionCode returns when nothing is stored.
        if (lastCode < 40) {
            LoginManager.getInstance().clearOldData();
        }
        // The running version is then stored, so the next start compares against it.
        if (lastCode != DeviceIdTools.getAppVersionCode()) {
            AppPreference.getInstance().setLastAppVersionCode(DeviceIdTools.getAppVersionCode());
        }

        OtherLoginManager.getInstance().setLogEnabled(false);
        LoginHelper.initHttpProxy(appContext);
    }

    private void initSdk() {
        SDKConfig.init(appContext);
        WYSdkLite.getInstance().init(appContext);
        com.pribero.sdklite.share.login.LoginManager.getInstance().init(appContext, null);
        SDKLogger.setLogEnabled(false);
    }

    private void initAudio() {
        MyAudioManager myAudio = MyAudioManager.getInstance();
        myAudio.initSP(appContext);

    }

    private static void initAnalytics() {
        String channelId = ChannelUtils.getChannelId(appContext);
        TCAgent.LOG_ON = false;
        TCAgent.init(appContext, "YOUR_TALKINGDATA_APP_ID", channelId);
        TCAgent.setReportUncaughtExceptions(false);
    }

    /**
     * Registers with the user's open id when someone is logged in, registers without one
     * otherwise, and unregisters when the push switch is off.
     */
    private static void registerPush() {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (UIConfigManager.getInstance().isPushEnabled()) {
            if (userInfo != null) {
                XGPushManager.registerPush(appContext, userInfo.getOpenId());
            } else {
                XGPushManager.registerPush(appContext);
            }
        } else {
            XGPushManager.unregisterPush(appContext);
        }
    }

    private static void registerLocalReceiver() {
        // The receiver unregisters itself on its first delivery and clears the disk cache whatever
        // the result is. When KEY_FIND_BUG is true, it also shows CLEAR_APP_HINT and ends the
        // process 4 * 1000 ms later on a Timer thread.
        BroadcastReceiver checkZipSignReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 只接收一次
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(this);

                boolean findBug = intent.getBooleanExtra("KEY_FIND_BUG", false);
                WYDiskCacherCleaner.getInstance().clearCache(appContext);
                if (findBug) {

                    Toast.makeText(appContext, R.string.CLEAR_APP_HINT, Toast.LENGTH_LONG).show();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                System.exit(0);
                            } catch (Exception e) {
                            }
                        }
                    };
                    new Timer().schedule(task, 4 * 1000);

                }
            }
        };
        IntentFilter filter = new IntentFilter("com.tencent.movieticket.CHECK_ZIP_SIGN_BUG_ACTION");
        filter.addAction("com.tencent.movieticket.CHECK_ZIP_SIGN_BUG_ACTION");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(checkZipSignReceiver, filter);
    }

    /**
     * Must run before startApp, since every init step reads appContext and
     * ActivityLifecycleManager registers on application.
     */
    public void setApplication(Application application) {
        this.application = application;
        AppCore.appContext = application.getApplicationContext();
    }

    /**
     * Gives code that runs before onCreate a context; setApplication later overwrites it.
     */
    public void setContext(Context context) {
        AppCore.appContext = context;
    }

    public void setPendingIntent(Intent intent) {
        pendingIntent = intent;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onVerified(boolean init, WYUserInfo data) {
        LoginHelper.initHttpProxy(appContext);
    }

    public void startApp() {
        // Preferences come first because initLogin reads the stored version code from them.
        initPreferences();
        initCrashReporting();
        initServices();
    }

    public Intent getPendingIntent() {
        return pendingIntent;
    }
}
