/*
 * On each global layout in portrait, the first two passes record bottomParentLayout's height and
 * call adjustLayout; later passes only increment speedSample, and passes in landscape do nothing.
 */
package com.galdeza.lib_cnvideo.ui;

import android.view.ViewTreeObserver;

class PlayerLayoutListener  implements ViewTreeObserver.OnGlobalLayoutListener{

    final BaseGaldezaPlayerActivity activity;

    PlayerLayoutListener(BaseGaldezaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.isPortrait) {
            activity.speedSample++;
            if (activity.speedSample <= 2) {
                activity.bottomLayoutHeight = activity.bottomParentLayout.getHeight();
                activity.adjustLayout(activity.isPortrait);
            }
        }
    }
}
