/*
 * Stores the push on/off switch as "push_enabled" in a private SharedPreferences file named after
 * the package. getInstance opens that store lazily through Super8's context, and both accessors
 * are synchronized on the single instance. A read returns enabled when the key is missing, the
 * store is absent or reading throws.
 */
package com.pribero.super8;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class PushSettings {
    private static PushSettings instance = new PushSettings();

    private SharedPreferences prefs;

    private PushSettings() {
    }

    /**
     * Built from the external storage path when the class loads, before any context is involved.
     */
    public static final String EXTERNAL_DIR = Environment.getExternalStorageDirectory().getPath() + "/weipiao";

    /**
     * The push switch is the app's own: the same store and key as its push setting.
     */
    public static PushSettings getInstance() {
        if (instance.prefs == null) {
            Context context = Super8.getInstance().getContext();
            // For a package named app.demo, the file is "app.demo_ui_preferences".
            instance.prefs = context.getSharedPreferences(context.getPackageName() + "_ui_preferences", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public synchronized void setPushEnabled(boolean enabled) {
        try {
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("push_enabled", enabled);
                // commit writes synchronously and returns a success flag, which is not checked
                // here.
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean isPushEnabled() {
        try {
            if (prefs != null)
                return prefs.getBoolean("push_enabled", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
