// Stand-in for the maker's older map SDK's Overlay (not served): something drawn over a MapView; by default
// it draws nothing and takes no touch, tap or long press.
package com.tencent.mapapi.map;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public abstract class Overlay {

    /** Marks an overlay whose items a tap may snap to. */
    public interface Snappable {
    }

    /** Draws the drawable with its bounds taken relative to (x, y). */
    protected static void drawAt(Canvas canvas, Drawable drawable, int x, int y) {
        canvas.save();
        canvas.translate(x, y);
        drawable.draw(canvas);
        canvas.restore();
    }

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Draws once and asks for no further frame. */
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        draw(canvas, mapView, shadow);
        return false;
    }

    public void handlePoint(GeoPoint point) {
    }

    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onLongPress(GeoPoint point, MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
