// Stand-in for the maker's older map SDK's bus plan (not served): the routes found between a start and a destination.
package com.tencent.mapapi.route;

import com.tencent.mapapi.poi.QPlaceMark;

import java.util.ArrayList;

public class QBusRoutePlan {
    public QPlaceMark start;
    public QPlaceMark dest;
    public ArrayList<QBusRouteInfo> routes;
}
