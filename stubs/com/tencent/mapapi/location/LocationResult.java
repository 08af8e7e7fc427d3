// Stand-in for the maker's older map SDK's location result (not served): a fix with its status
// (0 is a fix), source (-1 is none), position and accuracy in metres.
package com.tencent.mapapi.location;

public class LocationResult {
    public int status;
    public int source = -1;
    public double longitude;
    public double latitude;
    public double accuracy;
}
