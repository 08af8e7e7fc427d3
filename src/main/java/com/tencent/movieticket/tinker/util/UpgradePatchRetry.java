package com.tencent.movieticket.tinker.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.movieticket.utils.hash.MD5;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Applying a patch can be cut off (the process is killed). Each start of the patch service is
 * noted with a copy of the patch; when the next start of the app finds the note, the patch is
 * applied again, at most MAX_TIMES times for one patch.
 */
public class UpgradePatchRetry {

    private static final String PREFS = "tinker_patch_retry";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_TIMES = "times";
    private static final int MAX_TIMES = 3;

    private static UpgradePatchRetry instance;

    private final Context context;
    private final File tempPatchFile;
    private boolean retryEnable = false;

    private UpgradePatchRetry(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.tempPatchFile = new File(this.context.getFilesDir(), "tinker_temp/temp.apk");
    }

    public static synchronized UpgradePatchRetry getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradePatchRetry(context);
        }
        return instance;
    }

    public void setRetryEnable(boolean enable) {
        retryEnable = enable;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True while the patch with this md5 has been tried fewer than MAX_TIMES times.
     */
    public boolean canRetry(String md5) {
        if (!retryEnable || TextUtils.isEmpty(md5)) {
            return true;
        }
        SharedPreferences sp = prefs();
        if (!md5.equals(sp.getString(KEY_MD5, ""))) {
            return true;
        }
        return sp.getInt(KEY_TIMES, 0) < MAX_TIMES;
    }

    /**
     * The patch service started on a patch: count the try and keep a copy of the patch.
     */
    public void onIntent(Intent intent) {
        if (!retryEnable || intent == null) {
            return;
        }
        String path = TinkerPatchService.getPatchPathExtra(intent);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File patch = new File(path);
        if (!patch.exists()) {
            return;
        }
        String md5 = MD5.getFileMD5(patch.getAbsolutePath());
        SharedPreferences sp = prefs();
        int times = md5 != null && md5.equals(sp.getString(KEY_MD5, "")) ? sp.getInt(KEY_TIMES, 0) : 0;
        if (!patch.getAbsolutePath().equals(tempPatchFile.getAbsolutePath())) {
            copy(patch, tempPatchFile);
        }
        sp.edit().putString(KEY_MD5, md5).putInt(KEY_TIMES, times + 1).commit();
    }

    /**
     * The patch went through: nothing is left to retry.
     */
    public void onPatchApplied() {
        prefs().edit().clear().commit();
        if (tempPatchFile.exists()) {
            tempPatchFile.delete();
        }
    }

    /**
     * Applies the kept patch again when its last try was cut off.
     */
    public void retry() {
        if (!retryEnable || !tempPatchFile.exists()) {
            return;
        }
        String md5 = prefs().getString(KEY_MD5, "");
        if (TextUtils.isEmpty(md5) || !canRetry(md5)) {
            onPatchApplied();
            return;
        }
        TinkerInstaller.a(context, tempPatchFile.getAbsolutePath());
    }

    private static void copy(File from, File to) {
        File dir = to.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            to.delete();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
