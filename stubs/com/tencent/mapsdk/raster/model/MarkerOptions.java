// Stand-in for the maker's map SDK's MarkerOptions (not served): a marker's position (a(LatLng)), the view
// drawn for it (a(View)) and whether it can be dragged (a(boolean)).
package com.tencent.mapsdk.raster.model;

import android.view.View;

public class MarkerOptions {

    private LatLng position;
    private View markerView;
    private boolean draggable;

    public MarkerOptions a(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions a(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions a(View markerView) {
        this.markerView = markerView;
        return this;
    }
}
