// Stand-in for the maker's older map SDK's taxi fares (not served): a route's distance and its day and night fares.
package com.tencent.mapapi.route;

public class QTaxiInfo {
    public int distance;
    public int dayFee;
    public int dayStartFee;
    public int dayUnitFee;
    public String dayTime;
    public int nightFee;
    public int nightStartFee;
    public int nightUnitFee;
    public String nightTime;
}
