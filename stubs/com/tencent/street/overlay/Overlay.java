// Stand-in for the street-view engine's Overlay (not served; not in the tree).
package com.tencent.street.overlay;

import android.view.MotionEvent;

import com.tencent.street.MapView;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something drawn over the street view. By default it draws nothing and takes no touch.
 */
public abstract class Overlay {
    public void draw(GL10 gl, MapView mapView) {
    }

    public boolean hitTest(float x, float y) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
