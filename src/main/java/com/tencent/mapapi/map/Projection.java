/*
 * Converts between geographic points, screen pixels and meters for the current view.
 */
package com.tencent.mapapi.map;

import android.graphics.Point;

public interface Projection
{
  float metersToPixels(float meters);
  
  GeoPoint fromPixels(int x, int y);
  
  Point toPixels(GeoPoint point, Point out);
}
