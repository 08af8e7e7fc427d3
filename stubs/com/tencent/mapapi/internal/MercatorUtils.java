// Stand-in for the maker's older map SDK's Mercator helpers (not served): Web Mercator metres, shifted as
// the search results are (x by 20037508, y by 30240971), back to degrees.
package com.tencent.mapapi.internal;

public final class MercatorUtils {

    static final double X_SHIFT = 20037508;
    static final double Y_SHIFT = 30240971;
    private static final double EARTH_RADIUS = 6378137;

    private MercatorUtils() {
    }

    public static double xToLongitude(double x) {
        return Math.toDegrees((x - X_SHIFT) / EARTH_RADIUS);
    }

    public static double yToLatitude(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp((y - Y_SHIFT) / EARTH_RADIUS)) - Math.PI / 2);
    }
}
