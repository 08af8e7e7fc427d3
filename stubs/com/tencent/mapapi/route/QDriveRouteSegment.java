// Stand-in for the maker's older map SDK's drive route segment (not served): a stretch of road, as indices into the route's points.
package com.tencent.mapapi.route;

import java.util.ArrayList;

public class QDriveRouteSegment {
    public String text;
    public String action;
    public int startIndex;
    public int endIndex;
    public int fee;
    public int roadLength;
    public ArrayList<QPlaceInfo> keyPoints;
    public ArrayList<QPlaceInfo> parks;
}
