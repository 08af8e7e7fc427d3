/*
 * Extends Tinker's DefaultLoadReporter. Each override calls the superclass first and then passes
 * the relevant file type, code or cost to TinkerReport. The override that takes a load code also
 * queues an idle handler that asks UpgradePatchRetry to retry, so the retry waits until the
 * looper's queue is idle.
 */
package com.tencent.movieticket.tinker.reporter;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;

import com.tencent.movieticket.tinker.util.UpgradePatchRetry;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;

/**
 * 将补丁加载相关信息上报
 */
public class TinkerLoadReporter extends DefaultLoadReporter {

    /**
     * @param context 应用上下文信息
     */
    public TinkerLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void a(File file, int fileType) {
        super.a(file, fileType);
        TinkerReport.reportFileNotFound(fileType);
    }

    @Override
    public void a(File file, int loadCode, long cost) {
        super.a(file, loadCode, cost);
        // Only load code 0 reports the cost as load time; other codes report nothing here.
        switch (loadCode) {
            case 0: {
                TinkerReport.reportLoadTime(cost);
                break;
            }
        }
        Looper.getMainLooper();
        // Returning false from queueIdle removes the handler after one run, so each call triggers
        // at most one retry.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

            @Override
            public boolean queueIdle() {
                UpgradePatchRetry.getInstance(a).retry();
                return false;
            }
        });
    }

    @Override
    public void a(File file, int fileType, boolean checkResult) {
        super.a(file, fileType, checkResult);
        TinkerReport.reportFileChecked(fileType);
    }

    @Override
    public void a(String oldVersion, String newVersion, File file) {
        super.a(oldVersion, newVersion, file);
        TinkerReport.reportLoadSuccess();
    }

    @Override
    public void a(String oldVersion, String newVersion, File file, String packageName) {
        // Adds nothing to the superclass, so this callback is not reported.
        super.a(oldVersion, newVersion, file, packageName);
    }

    @Override
    public void a(Throwable throwable, int errorCode) {
        super.a(throwable, errorCode);
        // Only error code -4 gets extra handling: the string from SharePatchFileUtil.d is logged
        // when ShareTinkerInternals.b rejects it. Every code, -4 included, is then passed to
        // reportLoadException.
        switch (errorCode) {
            case -4: {
                String wrap = SharePatchFileUtil.d(a);
                if (!ShareTinkerInternals.b(wrap)) {
                    // uncaught exception
                    SharePatchFileUtil.c(SharePatchFileUtil.c(a));
                    TinkerLog.a("Tinker.TinkerLoadReporter", "tinker uncaught real exception:"+wrap);
                }
                break;
            }
        }
        TinkerReport.reportLoadException(throwable, errorCode);
    }

    @Override
    public void b(File file, int fileType) {
        super.b(file, fileType);
        TinkerReport.reportFileCheckFailed(fileType);
    }

    @Override
    public void c(File file, int fileType) {
        super.c(file, fileType);
        TinkerReport.reportFileLoaded(fileType);
    }
}
