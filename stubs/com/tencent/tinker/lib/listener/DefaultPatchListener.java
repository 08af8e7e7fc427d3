// Stand-in for Tinker's DefaultPatchListener (not served): a() checks a received patch file; 0 accepts it,
// -2 answers that there is no such file.
package com.tencent.tinker.lib.listener;

import android.content.Context;

import java.io.File;

public class DefaultPatchListener {

    protected final Context a;

    public DefaultPatchListener(Context context) {
        this.a = context;
    }

    public int a(String path) {
        File file = path == null ? null : new File(path);
        return file != null && file.isFile() && file.length() > 0 ? 0 : -2;
    }
}
