// Stand-in for the maker's older map SDK's bus line (not served): a line with its times, fare, path and stops.
package com.tencent.mapapi.route;

import com.tencent.mapapi.map.GeoPoint;

import java.util.ArrayList;

public class QBusLineInfo {
    public String uid;
    public String reverse;
    public String name;
    public String from;
    public String to;
    public String startTime;
    public String endTime;
    public int distance;
    public int price;
    public ArrayList<GeoPoint> points;
    public ArrayList<QBusStopInfo> stops;

    public static class QBusStopInfo {
        public String uid;
        public String name;
        public GeoPoint point;
    }
}
