package com.tencent.street.data;

import java.util.ArrayList;

public class Road extends Pojo
{
    public String id;
    public String name;
    public int width;
    public ArrayList<Point> points;
    
    public Road() {
        super();
        points = new ArrayList<Point>();
    }
    
    /**
     * Returns the first point with this id, or null. Every point must have a non-null id.
     */
    private Point findPoint(String pointId) {
        Point ret = null;
        for (Point p : points) {
            if (p.id.equals(pointId)) {
                ret = p;
                break;
            }
        }
        return ret;
    }
    
    /**
     * Get next point of a point
     * @param pointId	id of the point. 
     * @return pointer to next point. If pointId does not exist, or there are
     * 			no next point, return null. 
     */
    public final Point getNextPoint(String pointId) {
        return getNextPoint(pointId, 1);
    }
    
    /**
     * Get next NTH point of a point
     * @param pointId	id of the point
     * @param steps	how many points to move forward
     * @return pointer to next NTH point. If the road ends before it, 
     * 			return last point of road. If there is no next point, 
     * 			or pointId does not exist, return null. 
     */
    public final Point getNextPoint(String pointId, int steps) {
        Point point = findPoint(pointId);
        if (point == null) return null;
        
        Point ret = null;
        // This holds only if each point's index equals its position in points.
        int index = point.index + steps;
        int size = points.size();
        
        // With 5 points, index 2 and steps 4, position 6 is past the end, so the last point is
        // returned.
        if (index < size) ret = points.get(index);
        else if (point.index + 1 < size) {
            ret = points.get(size - 1);
        }
        
        return ret;
    }
    
    /**
     * Get previous point of a point
     * @param pointId	id of the point
     * @return previous point of a point. If there is no previous point,
     * 			return null. If pointId does not exist, return null. 
     */
    public final Point getPrevPoint(String pointId) {
        return getPrevPoint(pointId, 1);
    }
    
    /**
     * Mirrors the steps rule of getNextPoint, clamping to the first point instead of the last.
     */
    public final Point getPrevPoint(String pointId, int steps) {
        Point point = findPoint(pointId);
        if (point == null) return null;
        
        Point ret = null;
        int prev = point.index - steps;
        
        // Landing on or before the start gives the first point; the first point itself has no
        // previous point.
        if (prev > 0) ret = points.get(prev);
        else if (point.index > 0) ret = points.get(0);
        
        return ret;
    }
}
