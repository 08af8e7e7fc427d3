package com.tencent.movieticket.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.movieticket.R;
import com.tencent.movieticket.main.activity.WYMainActivity;

/**
 * Starts and finishes screens with the app's transitions: a forward slide from the right, a slide
 * up from the bottom ("alt", for login and editing screens) and no transition where the new screen
 * animates itself from the touched item. overridePendingTransition runs right after startActivity
 * or finish. A context that is no Activity starts a new task and gets no transition; a null one
 * does nothing.
 */
public class AnimaUtils {

    private AnimaUtils() {
    }

    private static void start(Context context, Intent intent, int requestCode, int enterAnim, int exitAnim) {
        if (context == null || intent == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
            activity.overridePendingTransition(enterAnim, exitAnim);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static void finish(Activity activity, int enterAnim, int exitAnim) {
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public static void startActivityWithAnim(Context context, Intent intent) {
        start(context, intent, -1, R.anim.left_in, R.anim.left_out);
    }

    public static void startActivityFromContext(Context context, Intent intent) {
        startActivityWithAnim(context, intent);
    }

    public static void startActivity(Context context, Intent intent) {
        startActivityWithAnim(context, intent);
    }

    public static void a(Context context, Intent intent) {
        startActivityWithAnim(context, intent);
    }

    public static void c(Context context, Intent intent) {
        startActivityWithAnim(context, intent);
    }

    public static void startActivityForResultWithAnim(Context context, Intent intent, int requestCode) {
        start(context, intent, requestCode, R.anim.left_in, R.anim.left_out);
    }

    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        startActivityForResultWithAnim(context, intent, requestCode);
    }

    public static void startForResultDefault(Context context, Intent intent, int requestCode) {
        startActivityForResultWithAnim(context, intent, requestCode);
    }

    public static void startDefault(Context context, Intent intent, int requestCode) {
        startActivityForResultWithAnim(context, intent, requestCode);
    }

    public static void startActivityForResultNoAnim(Context context, Intent intent, int requestCode) {
        start(context, intent, requestCode, 0, 0);
    }

    /**
     * The started screen plays its own enter animation from the item's location.
     */
    public static void startForResultFromItem(Context context, Intent intent, int requestCode) {
        startActivityForResultNoAnim(context, intent, requestCode);
    }

    public static void startWithLocation(Context context, Intent intent, int requestCode) {
        startActivityForResultNoAnim(context, intent, requestCode);
    }

    public static void startActivityWithAltAnim(Context context, Intent intent) {
        start(context, intent, -1, R.anim.slide_in_top, R.anim.stay);
    }

    public static void startActivityForResultWithAltAnim(Context context, Intent intent, int requestCode) {
        start(context, intent, requestCode, R.anim.slide_in_top, R.anim.stay);
    }

    public static void startActivityNewTask(Context context, Intent intent) {
        if (context != null && intent != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void finishActivityWithAnim(Activity activity) {
        finish(activity, R.anim.right_in, R.anim.right_out);
    }

    public static void finishActivity(Activity activity) {
        finishActivityWithAnim(activity);
    }

    public static void finishWithAnimation(Activity activity) {
        finishActivityWithAnim(activity);
    }

    public static void b(Activity activity) {
        finishActivityWithAnim(activity);
    }

    public static void finishActivityWithReverseAnim(Activity activity) {
        finish(activity, R.anim.stay, R.anim.slide_out_top);
    }

    public static void finishActivityWithAltAnim(Activity activity) {
        finishActivityWithReverseAnim(activity);
    }

    /**
     * Sets the transition of a finish that the caller does itself: 0 is the back slide, any other
     * type the slide down of a screen that came up from the bottom.
     */
    public static void applyAnim(Activity activity, int type) {
        if (activity != null) {
            if (type == 0) {
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else {
                activity.overridePendingTransition(R.anim.stay, R.anim.slide_out_top);
            }
        }
    }

    public static void playFinishAnimation(Activity activity, int type) {
        applyAnim(activity, type);
    }

    /**
     * Opens the main screen on the tab that pushDest names (see WYMainActivity).
     */
    public static void startMainPage(Context context, int pushDest) {
        startMainPageWithUri(context, pushDest, null);
    }

    public static void startMainPageWithUri(Context context, int pushDest, String uri) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WYMainActivity.class);
        intent.putExtra("push_dest", pushDest);
        intent.setData(Uri.parse(uri == null ? "" : uri));
        start(context, intent, -1, R.anim.right_in, R.anim.right_out);
    }
}
