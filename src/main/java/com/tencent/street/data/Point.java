/*
 * Point data: list index, string id, longitude and latitude; extended by Link and Vpoint.
 */
package com.tencent.street.data;

public class Point extends Pojo
{
    public int index;
    public String id;
    
    public double longitude;
    public double latitude;
    
    public Point() {
        super();
    }
}
