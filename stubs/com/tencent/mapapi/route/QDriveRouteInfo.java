// Stand-in for the maker's older map SDK's drive route (not served): its segments over one list of points.
package com.tencent.mapapi.route;

import com.tencent.mapapi.map.GeoPoint;
import com.tencent.mapapi.poi.QPlaceMark;

import java.util.ArrayList;

public class QDriveRouteInfo {
    public int distance;
    public int time;
    public QPlaceMark start;
    public QPlaceMark dest;
    public ArrayList<GeoPoint> points;
    public ArrayList<QDriveRouteSegment> segments;
    public int keyPointCount;
    public int parkCount;
}
