// Stand-in for the maker's map SDK's TencentMap (not served): the map's markers (a(MarkerOptions)), its
// center (a(LatLng)), zoom level (a(int)) and marker click listener (a(OnMarkerClickListener)).
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    public interface OnMarkerClickListener {

        /** A marker was tapped; true when the tap is handled. */
        boolean a(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng center;
    private int zoom;
    private OnMarkerClickListener markerClickListener;

    public Marker a(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void a(LatLng center) {
        this.center = center;
    }

    public void a(int zoom) {
        this.zoom = zoom;
    }

    public void a(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }
}
