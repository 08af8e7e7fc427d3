// Stand-in for the maker's older map SDK's place mark (not served): a named place with its address and point.
package com.tencent.mapapi.poi;

import com.tencent.mapapi.map.GeoPoint;

public class QPlaceMark {
    public String name;
    public String address;
    public GeoPoint point;
}
