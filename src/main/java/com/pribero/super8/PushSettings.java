package com.pribero.super8;

import android.content.SharedPreferences;
import android.os.Environment;

public class PushSettings {
    private static PushSettings instance = new PushSettings();

    private SharedPreferences prefs;

    private PushSettings() {
    }

    public static final String EXTERNAL_DIR = Environment.getExternalStorageDirectory().getPath() + "/weipiao";

    public static PushSettings getInstance() {
        return instance;
    }

    public synchronized void setPushEnabled(boolean enabled) {
        try {
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("push_enabled", enabled);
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
