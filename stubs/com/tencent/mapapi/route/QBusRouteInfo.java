// Stand-in for the maker's older map SDK's bus route (not served): its walk and ride segments over one list of points.
package com.tencent.mapapi.route;

import com.tencent.mapapi.map.GeoPoint;

import java.util.ArrayList;

public class QBusRouteInfo {
    public int type;
    public int time;
    public int distance;
    public ArrayList<GeoPoint> points;
    public ArrayList<QBusRouteSegment> segments;
}
