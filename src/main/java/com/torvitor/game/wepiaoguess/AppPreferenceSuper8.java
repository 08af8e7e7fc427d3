/*
 * Stores the game's local settings in one private SharedPreferences file held in static fields:
 * Gson JSON snapshots of the user and fight info, plus boolean flags for music, sound, first-time
 * tips and push. init or getInstance must run first. Without preferences, the object getters
 * return null and all setters do nothing, while the flag getters read preferences directly. Writes
 * use apply, so they reach memory at once and disk later.
 */
package com.torvitor.game.wepiaoguess;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torvitor.game.wepiaoguess.net.response.bean.FightInfoEntity;
import com.torvitor.game.wepiaoguess.net.response.bean.HomePageUserInfo;
import com.torvitor.game.wepiaoguess.utils.MyLog;

/**
 * 本篇文件取得数据均为存储的数据为主<br/>
 * 如果获取到数据为空, 再赋值为默认数据
 */
public class AppPreferenceSuper8 {

    private static SharedPreferences preferences;
    private static AppPreferenceSuper8 ins;
    private static Gson gson;


    /**
     * 初始化SharedPreference
     */
    public static void init(Context context) {
        // Only the first context opens the file, and later calls reuse it.
        if (preferences == null) {
            preferences = context.getSharedPreferences("super8_config.xml",
                    Context.MODE_PRIVATE);
        }
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * Runs init on every call, so a caller that skipped init still gets a usable instance; the
     * instance itself holds no state.
     */
    public static AppPreferenceSuper8 getInstance(Context c) {
        init(c);
        if (ins == null) {
            ins = new AppPreferenceSuper8();
        }
        return ins;
    }

    private AppPreferenceSuper8() {
    }

    /**
     * 获取已知用户信息
     */
    public synchronized HomePageUserInfo getUserInfo() {
        // Returns null when nothing was saved, because the empty default fails the isEmpty check;
        // otherwise Gson rebuilds the object from the stored JSON.
        if (preferences != null) {
            String userInfoStr = preferences.getString("super8_userInfo", "");
            MyLog.log("AppPreferenceSuper8", "get userInfoStr: " + userInfoStr);
            if (!TextUtils.isEmpty(userInfoStr))
                return gson.fromJson(userInfoStr, HomePageUserInfo.class);
        }
        return null;
    }

    /**
     * 保存战斗信息
     */
    public synchronized void saveFightInfo(FightInfoEntity fight) {
        // A null fight is ignored rather than clearing the entry, so the previous snapshot stays.
        if (preferences != null && fight != null) {
            String userInfoStr = gson.toJson(fight);
            SharedPreferences.Editor editor = preferences.edit();
            MyLog.log("AppPreferenceSuper8", "save fightInfoStr: " + userInfoStr);
            editor.putString("super8_fightInfo", userInfoStr);
            editor.apply();
        }
    }

    /**
     * 保存用户信息
     */
    public synchronized void saveUserInfo(HomePageUserInfo userInfo) {
        // The whole object is replaced, not merged, and a null argument leaves the saved user info
        // untouched.
        if (preferences != null && userInfo != null) {
            String userInfoStr = gson.toJson(userInfo);
            SharedPreferences.Editor editor = preferences.edit();
            MyLog.log("AppPreferenceSuper8", "save userInfoStr: " + userInfoStr);
            editor.putString("super8_userInfo", userInfoStr);
            editor.apply();
        }
    }

    /**
     * 获取开启音乐
     */
    public synchronized boolean isOpenMusic() {
        // Defaults to true, so music is on until the player turns it off.
        return preferences.getBoolean("open_music", true);
    }

    /**
     * Each setter opens its own editor for one key, so several changes become separate writes.
     */
    public synchronized void setOpenMusic(boolean b) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("open_music", b);
            editor.apply();
        }
    }


    /**
     * 获取是否是第一次设置
     */
    public synchronized boolean isSuper8FirstSet() {
        // Reads true until setSuper8FirstSet(false) has been saved.
        return preferences.getBoolean("super8_first_set", true);
    }

    public synchronized void setSuper8FirstSet(boolean b) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("super8_first_set", b);
            editor.apply();
        }
    }

    /**
     * 获取开启音效
     */
    public synchronized boolean isOpenSound() {
        return preferences.getBoolean("open_sound", true);
    }

    public synchronized void setOpenSound(boolean b) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("open_sound", b);
            editor.apply();
        }
    }


    /**
     * Like most first-time flags, this is true until a setter stores false.
     */
    public synchronized boolean isFirstDefendTime() {
        return preferences.getBoolean("first_defend_time", true);
    }

    public synchronized void setFirstDefendTime(boolean b) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_defend_time", b);
            editor.apply();
        }
    }

    public synchronized boolean isFirstAttackTime() {
        return preferences.getBoolean("first_attack_time", true);
    }

    public synchronized void setFirstAttackTime(boolean b) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_attack_time", b);
            editor.apply();
        }
    }

    public synchronized boolean isFirstResult() {
        return preferences.getBoolean("first_result", true);
    }

    public synchronized void setFirstResult(boolean b) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_result", b);
            editor.apply();
        }
    }

    /**
     * get方法是否初次进入推送提示
     */
    public synchronized boolean isFirstPushTip() {
        return preferences.getBoolean("first_push_tip", true);
    }

    /**
     * 设置 方法是否初次进入推送提示
     */
    public synchronized void setFirstPushTip(boolean b) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_push_tip", b);
            editor.apply();
        }
    }

    public synchronized boolean isOpenAttackPush() {
        // Unlike most flags, attack push defaults to off.
        return preferences.getBoolean("open_attack_push", false);
    }

    public synchronized void setOpenAttackPush(boolean b) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("open_attack_push", b);
            editor.apply();
        }
    }


    public synchronized void setSuper8FirstToHome(boolean b) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("super8_first_to_home", b);
            editor.apply();
        }
    }

    public synchronized boolean isSuper8FirstToHome() {
        // Defaults to false, so it reads true only after a setter stores true.
        return preferences.getBoolean("super8_first_to_home", false);
    }

    /**
     * 获取已保存的战斗信息
     */
    public synchronized FightInfoEntity getFightInfo() {
        // Works like getUserInfo for the fight snapshot and returns null when nothing was saved.
        if (preferences != null) {
            String userInfoStr = preferences.getString("super8_fightInfo", "");
            MyLog.log("AppPreferenceSuper8", "get userInfoStr: " + userInfoStr);
            if (!TextUtils.isEmpty(userInfoStr))
                return gson.fromJson(userInfoStr, FightInfoEntity.class);
        }
        return null;
    }

}
