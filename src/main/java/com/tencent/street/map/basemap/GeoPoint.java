/*
 * Immutable integer x/y pair that Android can pass in a Parcel: writeToParcel writes x then y, and
 * the private Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.tencent.street.map.basemap;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoPoint implements Parcelable
{
    private int x;
    private int y;
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }
    
    public static final Parcelable.Creator<GeoPoint> CREATOR =
        new Parcelable.Creator<GeoPoint>() {
            
            @Override
            public GeoPoint createFromParcel(Parcel source) {
                return new GeoPoint(source);
            }

            @Override
            public GeoPoint[] newArray(int size) {
                return new GeoPoint[size];
            }
        };

    public GeoPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
    
    private GeoPoint(Parcel src) {
        x = src.readInt();
        y = src.readInt();
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GeoPoint) {
            GeoPoint gp = (GeoPoint)o;
            return x == gp.x && y == gp.y;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal points give equal hashes; collisions such as (1,2) and (0,33), both 33, are told
        // apart by equals.
        return 31 * x + y;
    }

    @Override
    public String toString() {
        // Formats as x,y, for example 3,4.
        return new StringBuilder(String.valueOf(x)).append(",").append(y).toString();
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeInt(x);
        dst.writeInt(y);
    }
}
