/*
 * Tinker's application delegate. When the base context is attached, it installs MultiDex, passes
 * the current process name to RuntimeCheck.checkProcess, builds the AppCore instance and, in the
 * main or patch process, installs Tinker. onCreate then hands AppCore the Application and starts
 * it. The process name comes from /proc/<pid>/cmdline first, then from the running-process list on
 * Lollipop and later, and finally from the ApplicationInfo.
 */
package com.tencent.movieticket;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.tencent.movieticket.tinker.util.TinkerManager;
import com.tencent.movieticket.utils.system.RuntimeCheck;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public class BaseApplicationLike extends DefaultApplicationLike {

    private static final String TAG = "Tinker.BaseApplicationLike";
    private AppCore mApp = null;

    public BaseApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
            long applicationStartMillisTime, Intent tinkerResultIntent, Resources[] resources, ClassLoader[] classLoader, AssetManager[] assetManager) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent, resources, classLoader,
                assetManager);

    }

    /**
     * Each source is tried only when the one before gave nothing: a missing file or an empty first
     * line falls through, and a read error is logged and falls through too.
     */
    private static String getProcessName(final Context context) {
        String procName = null;
        try {
            String nameFile = "/proc/" + android.os.Process.myPid() + "/" + "cmdline";
            File cmdlineFile = new File(nameFile);
            if (cmdlineFile.exists() && !cmdlineFile.isDirectory()) {
                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(cmdlineFile)));
                    String line = bufferedReader.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        // trim drops every character up to U+0020 at both ends, which includes
                        // trailing NUL padding from cmdline.
                        procName = line.trim();
                        return procName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();

                    if (processInfoList != null) {
                        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                            if (info.pid == android.os.Process.myPid()) {
                                procName = info.processName.trim();
                                return procName;
                            }
                        }
                    }
                }

            }
            procName = context.getApplicationInfo().processName;
            return procName;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex has to be installed before classes from secondary dex files load, so it comes
        // ahead of the process check and the AppCore lookup.
        MultiDex.install(base);

        RuntimeCheck.checkProcess(getProcessName(base));

        try {
            // 反射创建 AppCore 实例
            Class<?> oldApp = Class.forName(AppCore.class.getName());
            mApp = (AppCore) oldApp.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without an AppCore the process ends itself, since onCreate would otherwise call into a
        // null mApp.
        if (mApp == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            mApp.setContext(base);
            // Other processes skip Tinker but still keep an AppCore, whose own main-process checks
            // skip most of start-up.
            if (RuntimeCheck.isMainProcessRunning() || RuntimeCheck.isPatchProcessRunning()) {
                TinkerManager.setApplicationLike(this);
                TinkerManager.setRetryEnabled(true);
                TinkerManager.installTinker(this);
                Tinker.with(getApplication());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // setApplication must come before startApp, which registers the lifecycle callbacks on
        // that Application.
        mApp.setApplication(getApplication());
        mApp.startApp();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
