/*
 * Street data holding roads, points of interest and vpoints, whose lists are created empty, plus
 * centre coordinates and descriptive fields; road name and width come from searching the roads for
 * a point whose id equals currentRoadId.
 */
package com.tencent.street.data;

import java.util.ArrayList;

public class StreetInfo extends Pojo
{
    public int streetId;
    public ArrayList<Road> roads;
    public ArrayList<Poi> pois;
    public double centerLongitude;
    public double centerLatitude;
    public String currentRoadId;
    public int version;
    public String city;
    public String district;
    public String description;
    public String address;
    public float zoom;
    
    public double originX;
    public double originY;
    
    public ArrayList<Vpoint> vpoints;

    public StreetInfo() {
        super();
        roads = new ArrayList<Road>();
        vpoints = new ArrayList<Vpoint>();
        pois = new ArrayList<Poi>();
    }
    
    private Road findRoadByPointId(String pointId) {
        // Holds the roads list's lock during the scan and returns the first road containing a
        // point with that id, or null.
        synchronized (roads) {
            for (Road road : roads) {
                for (Point point : road.points) {
                    if (point.id.equals(pointId)) return road;
                }
            }
        }
        return null;
    }
    
    private Road currentRoad() {
        return findRoadByPointId(currentRoadId);
    }
    
    public final String getRoadName() {
        Road r = currentRoad();
        return r == null ? "" : r.name;
    }
    
    public final float getRoadWidth() {
        Road r = currentRoad();
        // Falls back to width 2 when no road matches.
        return r == null ? 2 : r.width;
    }
}
