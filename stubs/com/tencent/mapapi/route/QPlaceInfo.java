// Stand-in for the maker's older map SDK's route place (not served): a city or a place to start or end at.
package com.tencent.mapapi.route;

import com.tencent.mapapi.map.GeoPoint;

public class QPlaceInfo {
    public String name;
    public String detail;
    public boolean isCity;
    public GeoPoint point;
}
