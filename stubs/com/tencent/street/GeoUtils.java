// Stand-in for the street-view engine's geo helpers (not served): great-circle distance in metres and
// initial bearing in degrees between two points given as longitude, latitude.
package com.tencent.street;

public final class GeoUtils {

    private static final double EARTH_RADIUS = 6378137;

    private GeoUtils() {
    }

    public static double getDistance(double fromLongitude, double fromLatitude, double toLongitude, double toLatitude) {
        double fromLat = Math.toRadians(fromLatitude);
        double toLat = Math.toRadians(toLatitude);
        double dLat = toLat - fromLat;
        double dLon = Math.toRadians(toLongitude - fromLongitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(fromLat) * Math.cos(toLat) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Clockwise from north, 0 to 360. */
    public static double getBearing(double fromLongitude, double fromLatitude, double toLongitude, double toLatitude) {
        double fromLat = Math.toRadians(fromLatitude);
        double toLat = Math.toRadians(toLatitude);
        double dLon = Math.toRadians(toLongitude - fromLongitude);
        double y = Math.sin(dLon) * Math.cos(toLat);
        double x = Math.cos(fromLat) * Math.sin(toLat) - Math.sin(fromLat) * Math.cos(toLat) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
