// Stand-in for the maker's older map SDK's geocoder result (not served): the province, city and district of a point.
package com.tencent.mapapi.poi;

import com.tencent.mapapi.map.GeoPoint;

public class QGeocoderInfo {
    public GeoPoint point;
    public String province;
    public String city;
    public String district;
}
