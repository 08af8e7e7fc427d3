/*
 * Keeps an ordered list of overlays with at most one per class, draws them in insertion order, and
 * offers hit tests and touch events from the last added back, stopping at the first that accepts.
 * Every method except the constructor holds the list's lock, so add and clear calls cannot change
 * it during a draw or dispatch loop.
 */
package com.tencent.street.overlay;

import android.view.MotionEvent;

import com.tencent.street.MapView;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class OverlayManager
{
    private ArrayList<Overlay> overlays;

    public OverlayManager() {
        this.overlays = new ArrayList<Overlay>();
    }
    
    public void clear() {
        synchronized (overlays) {
            this.overlays.clear();
        }
    }
    
    /** Adds the overlay unless one of the same class is already present. */
    public void addOverlay(Overlay o) {
        synchronized (overlays) {
            for (Overlay ol : overlays) {
                // Compares class names, so a second instance of a class already present is ignored
                // rather than replacing the first.
                if (ol.getClass().getName().equals(
                        o.getClass().getName())) 
                    return;
            }
            overlays.add(o);
        }
    }
    
    public void drawAll(GL10 gl, MapView mapView) {
        synchronized (overlays) {
            for (Overlay o : overlays) {
                o.draw(gl, mapView);
            }
        }
    }
    
    public final boolean hitTest(float x, float y) {
        synchronized (overlays) {
            for (int i = overlays.size() - 1; i >= 0; i--) {
                Overlay o = overlays.get(i);
                if (o.hitTest(x, y)) {
                    return true;
                }
            }
        }
        
        // An empty list or no accepting overlay gives false.
        return false;
    }
    
    public boolean onTouchEvent(MotionEvent ev) {
        synchronized (overlays) {
            for (int i = overlays.size() - 1; i >=0; i--) {
                Overlay o = overlays.get(i);
                if (o.onTouchEvent(ev)) {
                    return true;
                }
            }
        }
        
        return false;
    }
}
