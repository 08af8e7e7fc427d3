// Stand-in for Tinker's DefaultPatchReporter (not served): the patch-apply events that subclasses report
// on; the defaults log them.
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;

public class DefaultPatchReporter {

    private static final String TAG = "Tinker.DefaultPatchReporter";

    protected final Context a;

    public DefaultPatchReporter(Context context) {
        this.a = context;
    }

    /** The patch service received its intent. */
    public void a(Intent intent) {
        Log.i(TAG, "patch intent " + intent);
    }

    /** The patch file's state was found. */
    public void a(File patchFile, int patchFileState) {
        Log.i(TAG, "patch file " + patchFile + " state " + patchFileState);
    }

    /** The patch info was read. */
    public void a(File patchFile, SharePatchInfo sharePatchInfo, String currentVersionName) {
        Log.i(TAG, "patch info of " + patchFile + " for version " + currentVersionName);
    }

    /** A patch file was copied. */
    public void a(File patchFile, File targetFile, String destMD5, int copyStatus) {
        Log.i(TAG, "patch copy to " + targetFile + " status " + copyStatus);
    }

    /** Applying the patch threw. */
    public void a(File patchFile, File patchDir, String apkPath, String version, Throwable throwable) {
        Log.e(TAG, "patch exception for " + patchFile, throwable);
    }

    /** Applying the patch started. */
    public void a(File patchFile, String model, String version) {
        Log.i(TAG, "patch started: " + patchFile + " " + version);
    }

    /** Applying the patch failed. */
    public void a(File patchFile, Throwable throwable) {
        Log.e(TAG, "patch failed: " + patchFile, throwable);
    }

    /** Applying the patch ended. */
    public void a(File patchFile, boolean success, long cost) {
        Log.i(TAG, "patch result " + success + " in " + cost + " ms: " + patchFile);
    }
}
