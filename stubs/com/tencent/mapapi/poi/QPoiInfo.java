// Stand-in for the maker's older map SDK's point of interest (not served): one search hit.
package com.tencent.mapapi.poi;

import com.tencent.mapapi.map.GeoPoint;

public class QPoiInfo {
    public int poiType;
    public String uid;
    public String name;
    public String address;
    public String phone;
    public String info;
    public GeoPoint point;
}
