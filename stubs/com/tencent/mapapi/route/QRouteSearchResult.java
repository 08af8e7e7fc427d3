// Stand-in for the maker's older map SDK's route result (not served): type 0 or 2 holds a QRouteQueryResultChoice, 1 a QBusRoutePlan, 3 a QDriveRouteInfo.
package com.tencent.mapapi.route;

public class QRouteSearchResult {
    public int type;
    public Object result;
    public QTaxiInfo taxi;
}
