/*
 * Process-wide singleton whose login methods each run one attempt synchronously on the caller's
 * thread. Each attempt reports the start, looks up the platform's app through the package manager,
 * then reports a failure to the listener. The lookup only chooses which failure is reported.
 */
package com.pribero.sdk.platform.otherlogin;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.movieticket.business.other.OtherPlatform;

/**
 * Stand-in for sign-in with QQ, WeChat and Weibo: no outside sign-in SDK is part of this build, so
 * a sign-in starts, then ends as "app not installed" when the platform's app is missing and as
 * "not supported" otherwise. No token or user is ever made up.
 */
public class OtherLoginManager {

    private static final String TAG = "OtherLoginManager";

    private static final OtherLoginManager INSTANCE = new OtherLoginManager();

    /**
     * Only gates the debug line in login; changed through setLogEnabled.
     */
    private boolean logEnabled = false;

    private OtherLoginManager() {
    }

    public static OtherLoginManager getInstance() {
        return INSTANCE;
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    private static String packageOf(OtherPlatform platform) {
        // Any platform other than the two named cases, the third one used here included, falls to
        // the default package.
        switch (platform) {
            case OTHER_PLAT_QQ:
                return "com.tencent.mobileqq";
            case OTHER_PLAT_WEIXIN:
                return "com.tencent.mm";
            default:
                return "com.sina.weibo";
        }
    }

    private void login(Activity activity, OtherPlatform platform, OauthLoginListener listener) {
        if (logEnabled) {
            Log.d(TAG, "login " + platform);
        }
        // With no listener nothing is reported and the package lookup is skipped, so the activity
        // is never touched.
        if (listener == null) {
            return;
        }
        listener.onAuthStart(platform);
        boolean installed;
        try {
            // Only existence matters and the returned info is discarded; a missing package throws
            // NameNotFoundException, which picks the not-installed branch.
            activity.getPackageManager().getPackageInfo(packageOf(platform), 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            listener.onAuthNotSupported(platform);
        } else {
            listener.onAppNotInstalled(platform);
        }
    }

    public void loginWithQQ(Activity activity, OauthLoginListener listener) {
        login(activity, OtherPlatform.OTHER_PLAT_QQ, listener);
    }

    public void loginWithWeixin(Activity activity, OauthLoginListener listener) {
        login(activity, OtherPlatform.OTHER_PLAT_WEIXIN, listener);
    }

    public void loginWithSina(Activity activity, OauthLoginListener listener) {
        login(activity, OtherPlatform.OTHER_PLAT_SINA_WEIBO, listener);
    }

    /**
     * The short-named aliases delegate to the longer ones and behave the same.
     */
    public void loginQq(Activity activity, OauthLoginListener listener) {
        loginWithQQ(activity, listener);
    }

    public void loginWeixin(Activity activity, OauthLoginListener listener) {
        loginWithWeixin(activity, listener);
    }

    public void loginSina(Activity activity, OauthLoginListener listener) {
        loginWithSina(activity, listener);
    }

    /**
     * Nothing is held between sign-ins.
     */
    public void release() {
    }
}
