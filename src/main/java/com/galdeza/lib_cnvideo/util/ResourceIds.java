package com.galdeza.lib_cnvideo.util;

import android.content.Context;

/**
 * Looks the library's resources up by name in the app's package, so the library carries no R of
 * its own. A name that does not exist gives 0.
 */
public class ResourceIds {

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }
}
