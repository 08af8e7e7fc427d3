/*
 * Periodic refresh step: updates the map view, then schedules the view's refresh task again after
 * refreshInterval milliseconds.
 */
package com.tencent.mapapi.map;

import android.os.Handler;

final class MapView$1
  implements Runnable
{
  final MapView mapView;
  
  MapView$1(MapView mapView)
  {
    this.mapView = mapView;
  }
  
  public final void run()
  {
    this.mapView.updateView();
    // The Handler is created lazily and binds to the Looper of the thread that first runs this.
    if (this.mapView.handler == null) {
      this.mapView.handler = new Handler();
    }
    // Removing any pending post first means this call leaves a single pending post of the task.
    this.mapView.handler.removeCallbacks(this.mapView.refreshTask);
    this.mapView.handler.postDelayed(this.mapView.refreshTask, this.mapView.refreshInterval);
  }
}
