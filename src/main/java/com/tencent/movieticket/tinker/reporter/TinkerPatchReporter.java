/*
 * Extends Tinker's DefaultPatchReporter. Each patching callback first runs the superclass handling
 * and then sends its status, copy result, exception or timing to TinkerReport. Two callbacks also
 * feed UpgradePatchRetry: the one taking an Intent passes it to onIntent, and the one taking a
 * success flag and cost calls onPatchApplied. That way the retry helper hears both when an intent
 * arrives and when a result is reported.
 */
package com.tencent.movieticket.tinker.reporter;

import android.content.Context;
import android.content.Intent;

import com.tencent.movieticket.tinker.util.UpgradePatchRetry;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;

/**
 * 补丁包加载监听器
 */
public class TinkerPatchReporter extends DefaultPatchReporter {

    public TinkerPatchReporter(Context context) {
        super(context);
    }

    @Override
    public void a(Intent intent) {
        super.a(intent);
        TinkerReport.reportPatchIntent();
        // Runs after the superclass and the report, so UpgradePatchRetry sees the intent only
        // after both.
        UpgradePatchRetry.getInstance(a).onIntent(intent);
    }

    @Override
    public void a(File patchFile, int patchFileState) {
        super.a(patchFile, patchFileState);
        TinkerReport.reportPatchFileStatus(patchFileState);
    }

    @Override
    public void a(File patchFile, SharePatchInfo sharePatchInfo, String currentVersionName) {
        super.a(patchFile, sharePatchInfo, currentVersionName);
        TinkerReport.reportPatchInfoLoaded();
    }

    @Override
    public void a(File patchFile, File targetFile, String destMD5, int copyStatus) {
        super.a(patchFile, targetFile, destMD5, copyStatus);
        TinkerReport.reportPatchCopyFinished(copyStatus);
    }

    @Override
    public void a(File patchFile, File patchDir, String apkPath, String version, Throwable throwable) {
        super.a(patchFile, patchDir, apkPath, version, throwable);
        TinkerReport.reportPatchException(throwable);
    }

    @Override
    public void a(File patchFile, String model, String version) {
        super.a(patchFile, model, version);
        TinkerReport.reportPatchStarted();
    }

    @Override
    public void a(File patchFile, Throwable throwable) {
        super.a(patchFile, throwable);
        TinkerReport.reportPatchFailed(throwable);
    }

    @Override
    public void a(File patchFile, boolean success, long cost){
        super.a(patchFile, success, cost);
        TinkerReport.reportPatchResult(cost, success);
        // Called whether success is true or false, after the result and cost have been reported.
        UpgradePatchRetry.getInstance(a).onPatchApplied();
    }


}
