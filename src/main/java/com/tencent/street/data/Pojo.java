package com.tencent.street.data;

/**
 * Base of the street view's plain data objects (points, roads, streets).
 */
public class Pojo {
    public Pojo() {
    }
}
