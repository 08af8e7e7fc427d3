/*
 * Keeps one process-wide holder, created on the first getInstance, of a private SharedPreferences
 * file, and reads and writes a single string key in it.
 */
package com.pribero.sdklite.share.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored login data of the game user. init must run before the others; until then reads give
 * "" and writes are dropped.
 */
public class LoginPreference {

    private static final String PREF_NAME = "super8_login";
    private static final String KEY_LOGIN_DATA = "login_data";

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

    /**
     * Only the first init takes effect. The application context is used, so no Activity is held.
     */
    public synchronized void init(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public synchronized String getLoginData() {
        return prefs == null ? "" : prefs.getString(KEY_LOGIN_DATA, "");
    }

    public synchronized void saveLoginData(String data) {
        if (prefs != null) {
            // commit writes synchronously on the calling thread, and its result is not checked.
            prefs.edit().putString(KEY_LOGIN_DATA, data).commit();
        }
    }

}
