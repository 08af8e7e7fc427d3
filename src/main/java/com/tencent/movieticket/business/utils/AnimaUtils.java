/*
 * Starts and finishes activities with fixed window transitions: left_in/left_out for forward
 * navigation, right_in/right_out when returning to the main screen or finishing, slide_in_top with
 * stay for screens that slide in from the top, and 0,0 for none. Every public helper does nothing
 * when given a null activity or context. The helpers that take a Context add
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity and then play no transition, since
 * only an Activity can override it.
 */
package com.tencent.movieticket.business.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.movieticket.R;
import com.tencent.movieticket.main.activity.WYMainActivity;

public class AnimaUtils {
    
    public static void startActivityForResultNoAnim(Activity activity, Intent intent, int requestCode) {
        if (activity != null) {
            // overridePendingTransition applies to the transition just requested, so it has to
            // come right after the start or finish call.
            activity.startActivityForResult(intent, requestCode);
            // Passing 0 for both resources turns off the enter and exit animations.
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void startActivityForResultWithAnim(Activity act, Intent intent, int requestCode) {
        if (act != null) {
            act.startActivityForResult(intent, requestCode);
            act.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    public static void startActivityForResultSlide(Activity act, Intent intent, int requestCode) {
        if (act != null) {
            act.startActivityForResult(intent, requestCode);
            act.overridePendingTransition(R.anim.slide_in_top, R.anim.stay);
        }
    }
    
    public static void startActivityWithAnim(Activity activity, Intent intent) {
        if (activity != null) {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }
    
    public static void startIntentNoAnim(Context context, Intent intent) {
        if (context != null) {
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context needs a new task; the flag is
                // added to the caller's own intent object.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
    
    public static void startIntentWithAnim(Context context, Intent intent) {
        if (context != null) {
            boolean isActivity = context instanceof Activity;
            if (!isActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (isActivity) {
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        }
    }
    
    /**
     * pushDest reaches the main screen as the push_dest extra.
     */
    public static void startMainActivity(Context context, int pushDest) {
        startMainActivityWithUrl(context, pushDest, null);
    }

    public static void startMainActivityWithUrl(Context context, int pushDest, String url) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // From an Activity the main screen enters with right_in/right_out. Otherwise it
                // goes through startIntentWithAnim, which adds the new-task flag and plays no
                // transition.
                activity.startActivity(buildMainIntent(context, pushDest, url));
                activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else {
                startIntentWithAnim(context, buildMainIntent(context, pushDest, url));
            }
        }
    }

    private static Intent buildMainIntent(Context context, int pushDest, String url) {
        Intent intent = new Intent(context, WYMainActivity.class);
        intent.putExtra("push_dest", pushDest);
        // A null url becomes an empty Uri, so the intent data is always set.
        intent.setData(Uri.parse(url == null ? "" : url));
        return intent;
    }
    
    public static void finishWithBackAnim(Activity activity) {
        if (activity != null) {
            activity.finish();
            // stay keeps the screen below still while the finishing one slides out of the top,
            // which reverses startActivityWithSlide.
            activity.overridePendingTransition(R.anim.stay, R.anim.slide_out_top);
        }
    }

    public static void finishWithAnim(Activity activity) {
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }
    
    public static void startActivityWithSlide(Activity activity, Intent intent) {
        if (activity != null) {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_top, R.anim.stay);
        }
    }
}
