// Stand-in for Tinker's DefaultLoadReporter (not served): the patch-load events that subclasses report on;
// the defaults log them.
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class DefaultLoadReporter {

    private static final String TAG = "Tinker.DefaultLoadReporter";

    protected final Context a;

    public DefaultLoadReporter(Context context) {
        this.a = context;
    }

    /** A patch file was not found. */
    public void a(File file, int fileType) {
        Log.i(TAG, "file not found: " + file + " type " + fileType);
    }

    /** The patch load ended with loadCode after cost ms. */
    public void a(File file, int loadCode, long cost) {
        Log.i(TAG, "load result " + loadCode + " in " + cost + " ms: " + file);
    }

    /** A patch file was checked. */
    public void a(File file, int fileType, boolean checkResult) {
        Log.i(TAG, "file checked: " + file + " type " + fileType + " ok " + checkResult);
    }

    /** A new patch version was loaded. */
    public void a(String oldVersion, String newVersion, File file) {
        Log.i(TAG, "patch version changed from " + oldVersion + " to " + newVersion);
    }

    /** A new patch version was loaded in the given package's process. */
    public void a(String oldVersion, String newVersion, File file, String packageName) {
        Log.i(TAG, "patch version changed from " + oldVersion + " to " + newVersion + " in " + packageName);
    }

    /** The patch load failed. */
    public void a(Throwable throwable, int errorCode) {
        Log.e(TAG, "load exception " + errorCode, throwable);
    }

    /** A patch file failed its check. */
    public void b(File file, int fileType) {
        Log.i(TAG, "file check failed: " + file + " type " + fileType);
    }

    /** A patch file was loaded. */
    public void c(File file, int fileType) {
        Log.i(TAG, "file loaded: " + file + " type " + fileType);
    }
}
