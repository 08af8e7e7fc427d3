// Stand-in for the qqlive player SDK's Utils (not served; not in the tree).
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Screen density and orientation, and pictures from the player's asset folders, for the player's
 * views. The loading and orientation work is that of the built player's Utils.
 */
public class Utils {
    public enum DIRECTORY {
        COMMON("CommonUI/"), DLNA("DlnaUI/");

        final String path;

        DIRECTORY(String path) {
            this.path = path;
        }
    }

    public static float sDensity = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Reads src from the asset folder of dir, scaled by scale; null when it can't be read.
     */
    public static Drawable DRAWABLEFROMASSETS(String src, DIRECTORY dir, Context context, float scale) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        return edu.velnero.tinyplayer.uicontroller.Utils.loadDrawable(dir.path + src, null, context, scale);
    }

    public static int getScreenOrientation(Context context) {
        return edu.velnero.tinyplayer.uicontroller.Utils.getScreenOrientation(context);
    }

    /**
     * Opens the app packageName (at its activity, when one is named) on the video vid of cover cid; nothing
     * happens when it is not installed.
     */
    public static void openApp(String activity, String packageName, Context context, String vid, String cid) {
        Intent intent = TextUtils.isEmpty(activity)
                ? context.getPackageManager().getLaunchIntentForPackage(packageName)
                : new Intent().setClassName(packageName, activity);
        if (intent == null) {
            return;
        }
        intent.putExtra("vid", vid);
        intent.putExtra("cid", cid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
