// Stand-in for the maker's older map SDK's route choices (not served): the places a route may start and end at.
package com.tencent.mapapi.route;

import java.util.ArrayList;

public class QRouteQueryResultChoice {
    public ArrayList<QPlaceInfo> starts;
    public ArrayList<QPlaceInfo> dests;
}
