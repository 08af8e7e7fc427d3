// Stand-in for the maker's older map SDK's location observer (not served): told of each location
// result. The map stand-ins have no location service, so none comes.
package com.tencent.mapapi.location;

public abstract class LocationObserver {
    public abstract void onLocationUpdate(LocationResult result);
}
