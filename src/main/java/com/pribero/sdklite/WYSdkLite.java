/*
 * Lazily created singleton holding a process-wide context, set by init and otherwise taken from
 * App.INSTANCE when first read.
 */
package com.pribero.sdklite;

import android.content.Context;

public class WYSdkLite {

    public static WYSdkLite sWYSdkLite;
    public static Context sContext;

    private WYSdkLite() {
    }

    public static WYSdkLite getInstance() {
        if (sWYSdkLite == null) {
            synchronized (WYSdkLite.class) {
                if (sWYSdkLite == null) {
                    sWYSdkLite = new WYSdkLite();
                }
            }
        }
        return sWYSdkLite;
    }

    public void init(Context context) {
        sContext = context;
    }

    public Context getContext() {
        if (sContext == null) {
            // The fallback is stored, so it sticks until init replaces it.
            sContext = App.INSTANCE;
        }
        return sContext;
    }
}
