/*
 * CNTouchView asks this listener for seek text at each step and reports taps to it.
 */
package com.galdeza.lib_cnvideo.ui.widget.player;

public interface TouchGestureListener {
    String getProgressText(int progress, boolean onTouchUp);

    void onSingleTap();
}
