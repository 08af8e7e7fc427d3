/*
 * Callback receiving a WheelView with its previous and new values.
 */
package com.tencent.movieticket.show.view;

public interface OnWheelChangedListener {
    
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
