/*
 * Static helpers that start one of the game's screens from the calling Activity or Context,
 * passing any settings as intent extras. The game-loading, opponent-search and home-page helpers
 * also finish the caller, so it leaves the back stack; the question-selection and exchange helpers
 * leave the caller running.
 */
package com.torvitor.game.wepiaoguess.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class LaunchTools {

    public static void launchGameLoading(Activity activity)
    {
        Intent intent = new Intent(activity, GameLoadingActivitySuper8.class);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void launchSearchOpponent(Activity activity, int pid) {
        Intent intent = new Intent(activity, SearchOpponentActivitySuper8.class);
        intent.putExtra("pid", pid);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void launchHomePage(Activity activity, boolean showFollowDialog) {
        Intent intent = new Intent(activity, HomePageActivitySuper8.class);
        // The showFollowDialog argument travels under the "isException" key, so the home page must
        // read it by that name.
        intent.putExtra("isException", showFollowDialog);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void launchSelectQuestion(Activity activity, boolean isSearch, boolean isAgain, long savedFid) {
        Intent i = new Intent(activity, SelectQuestionActivitySuper8.class);
        i.putExtra("isSearch", isSearch);
        i.putExtra("isAgain", isAgain);
        // savedFid is sent as a long extra under "fid".
        i.putExtra("fid", savedFid);
        activity.startActivity(i);
    }

    public static void launchExchangeSets(Context context) {
        Intent i = new Intent(context, ExchangeSetsActivitySuper8.class);
        // Takes a Context rather than an Activity, so there is no caller to finish here.
        context.startActivity(i);
    }
}
