// Stand-in for the maker's older map SDK's drawable helper (not served): gives a marker's shadow drawable
// the marker's state and level, so the shadow follows the marker it is drawn under.
package com.tencent.mapapi.map;

import android.graphics.drawable.Drawable;

final class DrawableUtil {

    private DrawableUtil() {
    }

    static void apply(Drawable target, Drawable source) {
        target.setState(source.getState());
        target.setLevel(source.getLevel());
    }
}
