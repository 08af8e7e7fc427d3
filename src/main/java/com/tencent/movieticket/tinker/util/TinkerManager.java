package com.tencent.movieticket.tinker.util;

import com.tencent.movieticket.tinker.reporter.TinkerLoadReporter;
import com.tencent.movieticket.tinker.reporter.TinkerPatchListener;
import com.tencent.movieticket.tinker.reporter.TinkerPatchReporter;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * Installs the hot-patch framework once per process with the app's own reporters and patch
 * listener, and keeps the application delegate for them.
 */
public class TinkerManager {

    private static ApplicationLike applicationLike;
    private static boolean installed = false;

    private TinkerManager() {
    }

    public static void setApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return applicationLike;
    }

    /**
     * Whether a patch whose application was cut off (the process died) is tried again on the next
     * start; see UpgradePatchRetry.
     */
    public static void setRetryEnabled(boolean enabled) {
        if (applicationLike != null) {
            UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enabled);
        }
    }

    public static void installTinker(ApplicationLike appLike) {
        if (installed) {
            return;
        }
        TinkerLoadReporter loadReporter = new TinkerLoadReporter(appLike.getApplication());
        TinkerPatchReporter patchReporter = new TinkerPatchReporter(appLike.getApplication());
        TinkerPatchListener patchListener = new TinkerPatchListener(appLike.getApplication());
        TinkerInstaller.install(appLike, loadReporter, patchReporter, patchListener,
                DefaultTinkerResultService.class, new UpgradePatch());
        installed = true;
    }
}
