/*
 * Sets out how UIManager drives the control bar: attachView places it in a parent, setup starts
 * following the video and release stops it.
 */
package edu.velnero.tinyplayer.uicontroller.playerController.api;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import edu.velnero.tinyplayer.uicontroller.UIControllerListener;

/**
 * The control bar of the player UI, as UIManager drives it.
 */
public interface IMediaControllerView {

    void attachView(ViewGroup viewGroup);

    void setup();

    void setActivityContext(Context context);

    void show(boolean animate);

    void setViewVisibility(int visibility);

    void release();

    /**
     * Returns true when the bar took the touch as its own.
     */
    boolean handleTouchEvent(MotionEvent event);

    void setListener(UIControllerListener listener);
}
