// Stand-in for the maker's older map SDK's view offset (not served): how far the map has been dragged, in
// pixels; no tiles are drawn from it, so an update only asks the view to redraw.
package com.tencent.mapapi.map;

import android.graphics.PointF;

final class ViewOffset {

    final PointF offset = new PointF();
    private final MapView view;

    ViewOffset(MapView view) {
        this.view = view;
    }

    void update() {
        view.invalidate();
    }
}
