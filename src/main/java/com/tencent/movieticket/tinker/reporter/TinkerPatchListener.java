/*
 * Adds app-side checks on top of DefaultPatchListener before a received patch is accepted. a runs
 * the checks in order, each only while the code is still 0: the superclass result,
 * Utils.checkMemory, a crash-count limit, a match against the currently loaded result, and
 * UpgradePatchRetry.canRetry. Whether the final code is 0 is reported, and the code is returned.
 */
package com.tencent.movieticket.tinker.reporter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.movieticket.tinker.util.UpgradePatchRetry;
import com.tencent.movieticket.tinker.util.Utils;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

/**
 * 补丁包监听处理
 */
public class TinkerPatchListener extends DefaultPatchListener {

    private final int memoryClass;

    public TinkerPatchListener(Context context) {
        super(context);
        // The memory class is read once here and reused for every patch check.
        memoryClass = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        TinkerLog.c("Tinker.TinkerPatchListener","application maxMemory:" + memoryClass);
    }

    @Override
    public int a(String path) {
        File file = new File(path);
        TinkerLog.c("Tinker.TinkerPatchListener", "receive a patch file: %s, file size:%d", path, SharePatchFileUtil.b(file));
        int returnCode = super.a(path);

        if (returnCode == 0) {
            returnCode = Utils.checkMemory(62914560L, memoryClass);
        }

        if (returnCode == 0) {
            String patchMd5 = SharePatchFileUtil.e(file);
            SharedPreferences sp = a.getSharedPreferences("tinker_share_config", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            // Crash counts live in "tinker_share_config", keyed by the patch's value from
            // SharePatchFileUtil.e, and default to 0 for a patch not seen before.
            int fastCrashCount = sp.getInt(patchMd5, 0);
            int maxCrashCount = 3;
            // A count of 3 or more gives -9. For example, 3 recorded crashes reject the patch,
            // while 2 lets it go on to the next checks.
            if (fastCrashCount >= maxCrashCount) {
                returnCode = -9;
            } else {
                Tinker tinker = Tinker.a(a);
                if (tinker.i()) {
                    TinkerLoadResult loadResult = tinker.a();
                    // Gives -8 when the loaded result's field b equals this patch's key value.
                    if (loadResult != null && patchMd5.equals(loadResult.b)) {
                        returnCode = -8;
                    }
                }
            }

            if(returnCode == 0){
                boolean result = UpgradePatchRetry.getInstance(a).canRetry(patchMd5);
                if(!result){
                    // Gives -10 when UpgradePatchRetry does not allow another attempt for this
                    // patch.
                    returnCode = -10;
                }
            }
        }
        TinkerReport.reportPatchReceived(returnCode == 0);
        return returnCode;
    }
}
