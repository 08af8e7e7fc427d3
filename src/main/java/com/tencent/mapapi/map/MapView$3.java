/*
 * Zoom-out button handler: records the click with the instrumentation tracer, then zooms the map
 * out by one level.
 */
package com.tencent.mapapi.map;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class MapView$3
  implements View.OnClickListener
{
  final MapView mapView;
  
  MapView$3(MapView mapView)
  {
    this.mapView = mapView;
  }
  
  public final void onClick(View view)
  {
    NBSEventTrace.onClickEvent(view);
    this.mapView.zoomControl.zoomOut(1);
  }
}
