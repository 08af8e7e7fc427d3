// Stand-in for the maker's older map SDK's geo helpers (not served): reads the Web Mercator metres of the
// search results into GeoPoints; bodies come plain here, so decode hands them back as they are.
package com.tencent.mapapi.internal;

import com.tencent.mapapi.map.GeoPoint;

import java.util.List;

public final class GeoUtils {

    private GeoUtils() {
    }

    public static byte[] decode(byte[] buffer) {
        return buffer;
    }

    /** Web Mercator metres to a point in millionths of a degree. */
    public static GeoPoint toGeoPoint(double x, double y) {
        double longitude = MercatorUtils.xToLongitude(x + MercatorUtils.X_SHIFT);
        double latitude = MercatorUtils.yToLatitude(y + MercatorUtils.Y_SHIFT);
        return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
    }

    public static GeoPoint parsePoint(String x, String y) {
        return toGeoPoint(Double.parseDouble(x), Double.parseDouble(y));
    }

    /**
     * Appends the points of "x,y,x,y,...": the first pair in metres, each later pair the move from the one
     * before in hundredths of a metre, as a drive route's coordinates are written.
     */
    public static void parsePoints(String text, List<GeoPoint> points) {
        if (text == null || text.length() == 0) {
            return;
        }
        String[] values = text.split(",");
        double x = 0;
        double y = 0;
        for (int i = 0; i + 1 < values.length; i += 2) {
            double valueX = Double.parseDouble(values[i]);
            double valueY = Double.parseDouble(values[i + 1]);
            x = i == 0 ? valueX : x + valueX / 100;
            y = i == 0 ? valueY : y + valueY / 100;
            points.add(toGeoPoint(x, y));
        }
    }
}
