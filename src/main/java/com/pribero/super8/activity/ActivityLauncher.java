/*
 * Static helpers that build explicit intents to move between the game's screens, passing their
 * arguments as intent extras. startGameLoading, startSearchOpponent and startHomePage finish the
 * calling activity, while startSelectQuestion and startExchangeSets leave the caller on the back
 * stack.
 */
package com.pribero.super8.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {

    /**
     * 跳转到对战加载界面
     *
     * @param activity 当前活动界面
     */
    public static void startGameLoading(Activity activity) {
        Intent intent = new Intent(activity, GameLoadingActivitySuper8.class);
        activity.startActivity(intent);
        // Finishing right after startActivity removes the current screen from the back stack, so
        // Back from the new screen does not return here.
        activity.finish();
    }

    /**
     * 跳转到搜索对手界面
     */
    public static void startSearchOpponent(Activity activity,int pid) {
        Intent intent = new Intent(activity, SearchOpponentActivitySuper8.class);
        // The target screen must read this value back under the same key, "pid".
        intent.putExtra("pid",pid);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 跳转到首页
     */
    public static void startHomePage(Activity activity, boolean isException) {
        Intent intent = new Intent(activity, HomePageActivitySuper8.class);
        intent.putExtra("isException", isException);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 跳转到选题界面
     *
     * @param activity
     * @param isSearch 是否是简单匹配
     * @param isAgain  是否是再来一局界面
     * @param fid      对战房间ID
     */
    public static void startSelectQuestion(Activity activity, boolean isSearch, boolean isAgain, int fid) {
        Intent intent = new Intent(activity, SelectQuestionActivitySuper8.class);
        intent.putExtra("isSearch", isSearch);
        intent.putExtra("isAgain", isAgain);
        intent.putExtra("fid", fid);
        // Unlike the first three launchers this does not finish the caller, so callers that want
        // the current screen gone must call finish themselves, as the friend fight loader does.
        activity.startActivity(intent);
    }

    /**
     * 进入兑换界面
     *
     * @param context
     */
    public static void startExchangeSets(Context context) {
        Intent intent = new Intent(context, ExchangeSetsActivitySuper8.class);
        context.startActivity(intent);
    }
}
