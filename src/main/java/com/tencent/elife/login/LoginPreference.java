/*
 * Keeps one process-wide instance backed by a private SharedPreferences file opened from the
 * application context. Every method is synchronized on that instance, so init cannot interleave
 * with reads or writes. Writes use commit, which writes to storage before returning.
 */
package com.tencent.elife.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored login data and the save-password and auto-login switches. init must run before the
 * others; until then reads give the defaults and writes are dropped.
 */
public class LoginPreference {

    private static final String PREF_NAME = "elife_login";
    private static final String KEY_LOGIN_DATA = "login_data";
    private static final String KEY_SAVE_PWD = "save_pwd";
    private static final String KEY_AUTO_LOGIN = "auto_login";

    private static LoginPreference instance;

    private SharedPreferences prefs;

    private LoginPreference() {
    }

    public static synchronized LoginPreference getInstance() {
        if (instance == null) {
            instance = new LoginPreference();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // Only the first call opens the file; later calls, even with another context, keep the
        // first one.
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public synchronized String getLoginData() {
        // An empty string means both that no data is stored and that init has not run.
        return prefs == null ? "" : prefs.getString(KEY_LOGIN_DATA, "");
    }

    public synchronized void saveLoginData(String data) {
        if (prefs != null) {
            // commit's boolean result is ignored, so a failed write goes unnoticed.
            prefs.edit().putString(KEY_LOGIN_DATA, data).commit();
        }
    }

    /**
     * On by default.
     */
    public synchronized boolean getSavePwdSetting() {
        // Before init this short-circuits to true, the same as the stored default.
        return prefs == null || prefs.getBoolean(KEY_SAVE_PWD, true);
    }

    public synchronized void setSavePwdSetting(boolean save) {
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_SAVE_PWD, save).commit();
        }
    }

    /**
     * On by default.
     */
    public synchronized boolean getAutoLoginSetting() {
        return prefs == null || prefs.getBoolean(KEY_AUTO_LOGIN, true);
    }

    public synchronized void setAutoLoginSetting(boolean autoLogin) {
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).commit();
        }
    }
}
