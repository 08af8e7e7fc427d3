// Stand-in for the maker's older map SDK's bus route segment (not served): a walk (type 0) or a ride, as indices into the route's points.
package com.tencent.mapapi.route;

public class QBusRouteSegment {
    public int type;
    public int direction;
    public int distance;
    public int time;
    public int startIndex;
    public int endIndex;
    public String name;
    public int stationNum;
    public String getOn;
    public String getOff;
}
