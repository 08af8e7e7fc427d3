/*
 * Moves and zooms the map by driving the map state held in a MapContext. Zoom is clamped to the
 * allowed range, scrolling shifts both the map state and the view offset, and animated moves are
 * handed to the owner's animator.
 */
package com.tencent.mapapi.map;

import android.graphics.PointF;

public final class MapController
{
  private MapContext mapView;
  
  MapController(MapContext context)
  {
    this.mapView = context;
  }
  
  public final int setZoomLevel(int zoomLevel)
  {
    MapContext context = this.mapView;
    // Example: with a range of 3 to 18, a request of 25 becomes 18 and a request of 1 becomes 3;
    // the clamped level is returned.
    if (zoomLevel < context.mapState.getMinZoom()) {
      zoomLevel = context.mapState.getMinZoom();
    }
    if (zoomLevel > context.mapState.getMaxZoom()) {
      zoomLevel = context.mapState.getMaxZoom();
    }
    // prepareZoom runs before the new level is set, and update(true) runs after it.
    this.mapView.mapState.prepareZoom();
    this.mapView.mapState.setZoom(zoomLevel);
    this.mapView.mapState.update(true);
    return zoomLevel;
  }
  
  public final void scroll(float dx, float dy)
  {
    if ((dx != 0.0F) || (dy != 0.0F))
    {
      this.mapView.mapState.scrollBy(dx, dy);
      ViewOffset viewOffset = this.mapView.viewOffset;
      // Net effect: offset.x grows by dx and offset.y shrinks by dy, so dx=10, dy=5 shifts it by
      // (+10,-5).
      viewOffset.offset.x -= -dx;
      PointF offset = viewOffset.offset;
      offset.y += -dy;
      this.mapView.viewOffset.update();
      this.mapView.mapState.refresh(false);
    }
  }
  
  public final void setCenter(GeoPoint point)
  {
    // A null point, or a context without a view offset, is ignored without notice.
    if ((point == null) || (this.mapView == null) || (this.mapView.viewOffset == null)) {
      return;
    }
    this.mapView.mapState.setCenter(point);
  }
  
  public final void animateTo(GeoPoint point)
  {
    this.mapView.mapState.getOwner().animator.animateTo(point, null, null);
  }
}
