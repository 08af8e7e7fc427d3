// Stand-in for the maker's older map SDK's map state (not served): the centre and zoom of a MapView, and
// the Web Mercator projection between points and the view's pixels at that zoom (256-pixel tiles).
package com.tencent.mapapi.map;

import android.graphics.Point;

final class MapState implements Projection {

    private static final int MIN_ZOOM = 1;
    private static final int MAX_ZOOM = 18;
    private static final double TILE_SIZE = 256;
    private static final double EARTH_RADIUS = 6378137;
    private static final double MAX_LATITUDE = 85.05112878;

    private final MapView owner;
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoom = MIN_ZOOM;

    MapState(MapView owner) {
        this.owner = owner;
    }

    MapView getOwner() {
        return owner;
    }

    int getMinZoom() {
        return MIN_ZOOM;
    }

    int getMaxZoom() {
        return MAX_ZOOM;
    }

    int getZoom() {
        return zoom;
    }

    /** No tiles are kept between levels, so there is nothing to prepare. */
    void prepareZoom() {
    }

    void setZoom(int zoom) {
        this.zoom = zoom;
    }

    void setCenter(GeoPoint point) {
        center = point.copy();
        refresh(false);
    }

    /** Moves the centre by the given pixels at the current zoom. */
    void scrollBy(float dx, float dy) {
        center = toGeoPoint(worldX(center) + dx, worldY(center) + dy);
    }

    void update(boolean animate) {
        refresh(animate);
    }

    /** Places the marker views at their points again and redraws the overlays. */
    void refresh(boolean animate) {
        owner.requestLayout();
        owner.invalidate();
    }

    @Override
    public float metersToPixels(float meters) {
        double metersPerPixel = Math.cos(Math.toRadians(center.getLatitudeE6() / 1E6)) * 2 * Math.PI * EARTH_RADIUS
                / worldSize();
        return (float) (meters / metersPerPixel);
    }

    @Override
    public GeoPoint fromPixels(int x, int y) {
        return toGeoPoint(worldX(center) + x - owner.getWidth() / 2.0, worldY(center) + y - owner.getHeight() / 2.0);
    }

    @Override
    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) {
            out = new Point();
        }
        out.set((int) Math.round(worldX(point) - worldX(center) + owner.getWidth() / 2.0),
                (int) Math.round(worldY(point) - worldY(center) + owner.getHeight() / 2.0));
        return out;
    }

    private double worldSize() {
        return TILE_SIZE * (1 << zoom);
    }

    private double worldX(GeoPoint point) {
        return (point.getLongitudeE6() / 1E6 + 180) / 360 * worldSize();
    }

    private double worldY(GeoPoint point) {
        double latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.getLatitudeE6() / 1E6));
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    private GeoPoint toGeoPoint(double worldX, double worldY) {
        double longitude = worldX / worldSize() * 360 - 180;
        double latitude = 90 - Math.toDegrees(2 * Math.atan(Math.exp((worldY / worldSize() - 0.5) * 2 * Math.PI)));
        return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
    }
}
