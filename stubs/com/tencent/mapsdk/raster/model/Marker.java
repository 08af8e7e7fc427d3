// Stand-in for the maker's map SDK's Marker (not served): a marker added to a map, made from its options.
package com.tencent.mapsdk.raster.model;

public class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
