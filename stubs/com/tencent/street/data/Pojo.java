// Stand-in for the street-view engine's Pojo (not served; not in the tree).
package com.tencent.street.data;

/**
 * Base of the street view's plain data objects (points, roads, streets).
 */
public class Pojo {
    public Pojo() {
    }
}
