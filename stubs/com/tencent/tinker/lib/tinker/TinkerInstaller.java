// Stand-in for Tinker's TinkerInstaller (not served): install() keeps the app's reporters and patch
// listener; a received patch (a()) goes through the listener's checks and is reported to the patch
// reporter as started and then failed, since this host does not apply patches.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.ApplicationLike;

import java.io.File;

public class TinkerInstaller {

    private static final String TAG = "Tinker.TinkerInstaller";

    public static Tinker install(ApplicationLike applicationLike, DefaultLoadReporter loadReporter,
            DefaultPatchReporter patchReporter, DefaultPatchListener patchListener,
            Class<? extends DefaultTinkerResultService> resultService, UpgradePatch upgradePatch) {
        Tinker tinker = Tinker.with(applicationLike.getApplication());
        tinker.install(patchReporter, patchListener);
        return tinker;
    }

    /** A patch file was received. */
    public static void a(Context context, String patchLocation) {
        Tinker tinker = Tinker.with(context);
        if (!tinker.isInstalled()) {
            TinkerLog.c(TAG, "patch received before install, ignored: %s", patchLocation);
            return;
        }
        int code = tinker.getPatchListener().a(patchLocation);
        if (code != 0) {
            TinkerLog.c(TAG, "patch refused with code %d: %s", code, patchLocation);
            return;
        }
        long start = SystemClock.elapsedRealtime();
        File patchFile = new File(patchLocation);
        DefaultPatchReporter reporter = tinker.getPatchReporter();
        reporter.a(TinkerPatchService.makePatchIntent(patchLocation));
        reporter.a(patchFile, new UnsupportedOperationException("patches are not applied on this host"));
        reporter.a(patchFile, false, SystemClock.elapsedRealtime() - start);
    }
}
