/*
 * Keeps game flags and two cached objects in a private SharedPreferences store, turning objects
 * into JSON with Gson. getInstance runs init with Super8's context before it creates the
 * singleton, so prefs and gson are set before any accessor is reached that way. The boolean
 * getters read prefs without a null check. The setters, save methods and object getters skip their
 * work when prefs is null, and every write uses apply. Each accessor is synchronized on the one
 * instance.
 */
package com.pribero.super8;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribero.sdklite.utils.MyLog;
import com.pribero.super8.net.response.bean.FightInfoEntity;
import com.pribero.super8.net.response.bean.HomePageUserInfo;

public class Super8Preferences {

    private static Super8Preferences instance;

    private static SharedPreferences prefs;

    private static Gson gson;

    private Super8Preferences() {
    }

    /**
     * init runs before the instance exists, which is what lets the getters use prefs without
     * checking it.
     */
    public static Super8Preferences getInstance() {
        if (instance == null) {
            init(Super8.getInstance().getContext());
            instance = new Super8Preferences();
        }
        return instance;
    }

    public static void init(Context context) {
        // Only the first call opens the store; later calls keep it even if given another context.
        // The name already ends in ".xml", and Android adds its own suffix to it when it names the
        // file.
        if (prefs == null)
            prefs = context.getSharedPreferences("super8_config.xml", Context.MODE_PRIVATE);

        if (gson == null) {
            gson = new Gson();
        }
    }

    public synchronized boolean isFirstResult() {
        // Returns true while the key is unset, so a fresh install reads as a first result.
        return prefs.getBoolean("first_result", true);
    }

    public synchronized void setFirstResult(boolean first) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_result", first);
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a read right after it already sees the new value.
            editor.apply();
        }
    }

    public synchronized void setFirstAttackTime(boolean first) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_attack_time", first);
            editor.apply();
        }
    }

    public synchronized boolean isFirstAttackTime() {
        return prefs.getBoolean("first_attack_time", true);
    }

    public synchronized boolean isFirstDefendTime() {
        return prefs.getBoolean("first_defend_time", true);
    }

    public synchronized void setFirstDefendTime(boolean first) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_defend_time", first);
            editor.apply();
        }
    }

    public synchronized boolean isSuper8FirstSet() {
        return prefs.getBoolean("super8_first_set", true);
    }


    public synchronized void setSuper8FirstSet(boolean first) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("super8_first_set", first);
            editor.apply();
        }
    }

    /**
     * Defaults to false, unlike most flags here, so attack push reads as off until it is set.
     */
    public synchronized boolean isOpenAttackPush() {
        return prefs.getBoolean("open_attack_push", false);
    }


    public synchronized void setOpenAttackPush(boolean openAttackPush) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("open_attack_push", openAttackPush);
            editor.apply();
        }
    }

    public synchronized boolean isNewFunction() {
        return prefs.getBoolean("new_function", true);
    }


    /**
     * The value is stored under "new_function", whatever the parameter is called.
     */
    public synchronized void setNewFunction(boolean openAttackPush) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("new_function", openAttackPush);
            editor.apply();
        }
    }


    public synchronized boolean isFirstPushTip() {
        return prefs.getBoolean("first_push_tip", true);
    }


    /**
     * Stored under "first_push_tip", whatever the parameter is called.
     */
    public synchronized void setFirstPushTip(boolean openAttackPush) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_push_tip", openAttackPush);
            editor.apply();
        }
    }

    /**
     * Music and sound are kept as separate keys, and both default to on.
     */
    public synchronized boolean isOpenMusic() {
        return prefs.getBoolean("open_music", true);
    }


    public synchronized void setOpenMusic(boolean music) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("open_music", music);
            editor.apply();
        }
    }

    public synchronized boolean isOpenSound() {
        return prefs.getBoolean("open_sound", true);
    }


    public synchronized void setOpenSound(boolean sound) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("open_sound", sound);
            editor.apply();
        }
    }


    public synchronized boolean isSuper8FirstToHome() {
        // Also defaults to false, so it reads as not yet reached until it is set to true.
        return prefs.getBoolean("super8_first_to_home", false);
    }


    public synchronized void setSuper8FirstToHome(boolean first) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("super8_first_to_home", first);
            editor.apply();
        }
    }

    public synchronized boolean isFirst() {
        // "first" is a key of its own, separate from "first_result" and "super8_first_set", so
        // each flag changes only through its own setter.
        return prefs.getBoolean("first", true);
    }


    public synchronized void setFirst(boolean first) {

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first", first);
            editor.apply();
        }
    }

    public synchronized void saveUserInfo(HomePageUserInfo userInfo) {
        if (prefs != null && userInfo != null) {
            // The whole object becomes JSON under "super8_userInfo" and replaces any earlier copy.
            // A null userInfo leaves the stored copy as it was.
            String userInfoStr = gson.toJson(userInfo);
            SharedPreferences.Editor editor = prefs.edit();
            // The full JSON reaches the log only when MyLog's debug flag is on.
            MyLog.d("AppPreferenceSuper8","save userInfoStr: "+userInfoStr);
            editor.putString("super8_userInfo", userInfoStr);
            editor.apply();
        }
    }

    public synchronized void saveFightInfo(FightInfoEntity fightInfo) {
        if (prefs != null && fightInfo != null) {
            // Same pattern as saveUserInfo, stored under "super8_fightInfo".
            String userInfoStr = gson.toJson(fightInfo);
            SharedPreferences.Editor editor = prefs.edit();
            MyLog.d("AppPreferenceSuper8","save fightInfoStr: "+userInfoStr);
            editor.putString("super8_fightInfo", userInfoStr);
            editor.apply();
        }
    }

    public synchronized HomePageUserInfo getUserInfo() {
        if (prefs != null) {
            // An empty default marks "never saved", and that case returns null instead of parsing.
            String userInfoStr = prefs.getString("super8_userInfo", "");
            MyLog.d("AppPreferenceSuper8","get userInfoStr: "+userInfoStr);
            if(!TextUtils.isEmpty(userInfoStr))
                return gson.fromJson(userInfoStr, HomePageUserInfo.class);
        }
        return null;
    }

    public synchronized FightInfoEntity getFightInfo() {
        if (prefs != null) {
            // Returns null when nothing was saved or prefs is missing, otherwise a fresh
            // FightInfoEntity parsed from the stored JSON.
            String fightInfo = prefs.getString("super8_fightInfo", "");
            MyLog.d("AppPreferenceSuper8","get userInfoStr: "+fightInfo);
            if(!TextUtils.isEmpty(fightInfo))
                return gson.fromJson(fightInfo, FightInfoEntity.class);
        }
        return null;
    }
}
