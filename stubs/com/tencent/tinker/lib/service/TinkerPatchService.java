// Stand-in for Tinker's TinkerPatchService intent helpers (not served): the intent that starts applying a
// patch carries the patch file's path.
package com.tencent.tinker.lib.service;

import android.content.Intent;

public class TinkerPatchService {

    private static final String PATCH_PATH_EXTRA = "patch_path_extra";

    /** The intent that starts applying the patch at path. */
    public static Intent makePatchIntent(String path) {
        return new Intent().putExtra(PATCH_PATH_EXTRA, path);
    }

    public static String getPatchPathExtra(Intent intent) {
        return intent == null ? null : intent.getStringExtra(PATCH_PATH_EXTRA);
    }
}
