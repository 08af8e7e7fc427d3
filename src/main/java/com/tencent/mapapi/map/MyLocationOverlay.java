/*
 * Draws the device's position on the map as a bitmap inside an accuracy circle, plus an optional
 * compass arrow, and reports taps on that position. Fixes arrive through onLocationChanged and
 * headings through onSensorChanged; each stores the new value and asks the map view to repaint.
 * draw then reads the stored values on the next frame. A one-shot pendingAction runs on the first
 * non-null fix after it is set.
 */
package com.tencent.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;

public class MyLocationOverlay
  extends Overlay
  implements SensorEventListener, LocationListener, Overlay.Snappable
{
  /**
   * Last pixel position of the location, recorded in draw.
   */
  private int screenY;
  private Location myLocation;
  private int screenX;
  /**
   * Last accepted heading in degrees, taken from the first sensor value.
   */
  private float heading;
  private boolean showCompass;
  private boolean locationEnabled;
  private Paint accuracyFillPaint;
  private Paint accuracyStrokePaint;
  private Bitmap locationBitmap;
  private Bitmap directionBitmap;
  private Paint bitmapPaint;
  private Runnable pendingAction;
  protected MapView mapView;
  private float pivotX;
  private float pivotY;
  private float accuracyRadius;
  
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
    // Forwards to onSensorAccuracy, an empty hook that subclasses can override.
    onSensorAccuracy(sensor.getType(), accuracy);
  }
  
  public void onSensorAccuracy(int sensorType, int accuracy) {}
  
  @Override
  public void onSensorChanged(SensorEvent event)
  {
    // ignore heading changes smaller than 3 degrees
    if (!(Math.abs(this.heading - event.values[0]) < 3.0F))
    {
      this.heading = event.values[0];
      if (this.mapView != null) {
        this.mapView.postInvalidate();
      }
    }
  }
  
  protected void drawDirection(Canvas canvas, float direction)
  {
    // Flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths the rotated bitmap; the filter is removed
    // again after drawing.
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 2));
    canvas.save();
    // The canvas is rotated by the negated heading around the pivot, and the arrow is drawn
    // centred there. save and restore keep the rotation from affecting later drawing.
    canvas.rotate(-direction, this.pivotX, this.pivotY);
    canvas.drawBitmap(this.directionBitmap, this.pivotX - this.directionBitmap.getWidth() / 2, this.pivotY - this.directionBitmap.getHeight() / 2, this.bitmapPaint);
    canvas.restore();
    canvas.setDrawFilter(null);
  }
  
  /**
   * Example: a 40x40 bitmap for a point at pixel (200,300) is drawn from (180,280), so its centre
   * sits on the location.
   */
  protected void drawMyLocation(Canvas canvas, MapView view, Location location, GeoPoint point, long when)
  {
    Point screenPoint = view.getProjection().toPixels(point, null);
    int width = this.locationBitmap.getWidth();
    int height = this.locationBitmap.getHeight();
    canvas.drawBitmap(this.locationBitmap, screenPoint.x - width / 2, screenPoint.y - height / 2, null);
  }
  
  @Override
  public void draw(Canvas canvas, MapView view, boolean shadow)
  {
    super.draw(canvas, view, shadow);
    // The location is skipped in the shadow pass and while locationEnabled is false. The compass
    // below is drawn in every pass while showCompass is set.
    if ((this.locationEnabled) && (!shadow))
    {
      Location location = getMyLocation();
      GeoPoint locationPoint = getLocationPoint();
      if (locationPoint != null)
      {
        GeoPoint point = new GeoPoint((int)(this.myLocation.getLatitude() * 1000000.0D), (int)(this.myLocation.getLongitude() * 1000000.0D));
        Point screenPoint = view.getProjection().toPixels(point, null);
        this.screenX = screenPoint.x;
        this.screenY = screenPoint.y;
        // Accuracy in meters is converted to a pixel radius at the current zoom, then filled and
        // outlined.
        this.accuracyRadius = view.getProjection().metersToPixels(this.myLocation.getAccuracy());
        canvas.drawCircle(this.screenX, this.screenY, this.accuracyRadius, this.accuracyFillPaint);
        canvas.drawCircle(this.screenX, this.screenY, this.accuracyRadius, this.accuracyStrokePaint);
        drawMyLocation(canvas, view, location, locationPoint, 0L);
      }
    }
    if (this.showCompass) {
      drawDirection(canvas, this.heading);
    }
  }
  
  @Override
  public boolean draw(Canvas canvas, MapView view, boolean shadow, long when)
  {
    // Returns true whatever the shadow flag.
    draw(canvas, view, shadow);
    return true;
  }
  
  @Override
  public boolean onTap(GeoPoint point, MapView view)
  {
    // snapPoint starts at (-1,-1) and is set to the location's pixel point only on a hit. A hit
    // defers to onTap(), which returns false unless overridden.
    Point snapPoint = new Point(-1, -1);
    Point screenPoint = view.getProjection().toPixels(point, null);
    if (hitTestMyLocation(screenPoint.x, screenPoint.y, snapPoint, view)) {
      return onTap();
    }
    return false;
  }
  
  @Override
  public void onLocationChanged(Location location)
  {
    this.myLocation = location;
    if (this.myLocation == null)
    {
      if (this.mapView != null) {
        this.mapView.postInvalidate();
      }
    }
    else
    {
      if (this.mapView != null) {
        this.mapView.postInvalidate();
      }
      if (this.pendingAction != null)
      {
        // Cleared after it runs, so it fires only once. A null fix still repaints but leaves the
        // action pending.
        this.pendingAction.run();
        this.pendingAction = null;
      }
    }
  }
  
  public Location getMyLocation()
  {
    return this.myLocation;
  }
  
  protected boolean onTap()
  {
    return false;
  }
  
  public boolean hitTestMyLocation(int x, int y, Point snapPoint, MapView view)
  {
    // The hit area is the bitmap centred on the location's pixel point. Example: a 20x20 bitmap
    // grows by 15 px on each side to 50x50.
    boolean hit = false;
    GeoPoint locationPoint = getLocationPoint();
    if (locationPoint != null)
    {
      Rect rect = new Rect();
      Point tapPoint = new Point(x, y);
      Point screenPoint = view.getProjection().toPixels(locationPoint, null);
      rect.set(screenPoint.x - this.locationBitmap.getWidth() / 2, screenPoint.y - this.locationBitmap.getHeight() / 2, screenPoint.x + this.locationBitmap.getWidth() / 2, screenPoint.y + this.locationBitmap.getHeight() / 2);
      int width = rect.right - rect.left;
      int height = rect.bottom - rect.top;
      // grow the hit area to at least 50 pixels each way
      if (width < 50)
      {
        rect.left -= (50 - width) / 2;
        rect.right += (50 - width) / 2;
      }
      if (height < 50)
      {
        rect.top -= (50 - height) / 2;
        rect.bottom += (50 - height) / 2;
      }
      if (rect.contains(tapPoint.x, tapPoint.y))
      {
        snapPoint.set(screenPoint.x, screenPoint.y);
        hit = true;
      }
    }
    return hit;
  }
  
  public GeoPoint getLocationPoint()
  {
    // Returns null when there is no fix yet, which makes draw skip the location and makes hit
    // tests fail.
    if (this.myLocation == null) {
      return null;
    }
    double latitude = this.myLocation.getLatitude();
    double longitude = this.myLocation.getLongitude();
    // The int cast truncates toward zero: 30.5 degrees gives 30500000, and -0.0000015 gives -1.
    return new GeoPoint((int)(latitude * 1000000.0D), (int)(longitude * 1000000.0D));
  }
}
