// Stand-in for Tinker's Tinker (not served): one instance a process, holding the patch reporter and patch
// listener it was installed with. No patch is ever loaded here, so it reports that none is loaded and has
// no load result (and there is nothing to tell a load reporter).
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

public class Tinker {

    private static Tinker instance;

    private DefaultPatchReporter patchReporter;
    private DefaultPatchListener patchListener;

    private Tinker() {
    }

    /** The process's instance, made on the first call. */
    public static synchronized Tinker with(Context context) {
        if (instance == null) {
            instance = new Tinker();
        }
        return instance;
    }

    /** Same as {@link #with(Context)}. */
    public static Tinker a(Context context) {
        return with(context);
    }

    synchronized void install(DefaultPatchReporter patchReporter, DefaultPatchListener patchListener) {
        this.patchReporter = patchReporter;
        this.patchListener = patchListener;
    }

    synchronized boolean isInstalled() {
        return patchListener != null;
    }

    DefaultPatchReporter getPatchReporter() {
        return patchReporter;
    }

    DefaultPatchListener getPatchListener() {
        return patchListener;
    }

    /** Whether a patch is loaded: never here. */
    public boolean i() {
        return false;
    }

    /** The result of the patch load: none, as no patch is loaded. */
    public TinkerLoadResult a() {
        return null;
    }
}
