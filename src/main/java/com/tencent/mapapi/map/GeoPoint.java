/*
 * Holds a map position as two integers, latitude and longitude in degrees times one million, and
 * lets it be passed between Android components as a Parcelable. The setters make the fields
 * mutable, so code that keeps a point it does not own should take a copy(). Equality, hashing and
 * parcelling use exactly these two integers.
 */
package com.tencent.mapapi.map;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoPoint
  implements Parcelable
{
  /**
   * Rebuilds a point by reading the two ints in the same order writeToParcel writes them, latitude
   * first.
   */
  public static final Parcelable.Creator<GeoPoint> CREATOR = new Parcelable.Creator<GeoPoint>()
  {
    public final GeoPoint createFromParcel(Parcel parcel)
    {
      return new GeoPoint(parcel, (byte)0);
    }
    
    public final GeoPoint[] newArray(int size)
    {
      return new GeoPoint[size];
    }
  };
  private int latitudeE6 = 0;
  private int longitudeE6 = 0;
  
  public GeoPoint(int latitudeE6, int longitudeE6)
  {
    this.latitudeE6 = latitudeE6;
    this.longitudeE6 = longitudeE6;
  }
  
  private GeoPoint(Parcel parcel)
  {
    this.latitudeE6 = parcel.readInt();
    this.longitudeE6 = parcel.readInt();
  }
  
  /**
   * Package-visible route to the private Parcel constructor, used by CREATOR; the byte argument
   * only tells the two signatures apart and is ignored.
   */
  GeoPoint(Parcel parcel, byte tag)
  {
    this(parcel);
  }
  
  public int getLongitudeE6()
  {
    return this.longitudeE6;
  }
  
  public void setLongitudeE6(int longitudeE6)
  {
    this.longitudeE6 = longitudeE6;
  }
  
  public int getLatitudeE6()
  {
    return this.latitudeE6;
  }
  
  public void setLatitudeE6(int latitudeE6)
  {
    this.latitudeE6 = latitudeE6;
  }
  
  public GeoPoint copy()
  {
    return new GeoPoint(this.latitudeE6, this.longitudeE6);
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public boolean equals(Object other)
  {
    // Requires the exact same class, so a subclass instance never equals a plain GeoPoint, even
    // with the same coordinates.
    if ((other == null) || (other.getClass() != getClass())) {
      return false;
    }
    GeoPoint point = (GeoPoint)other;
    return (this.latitudeE6 == point.latitudeE6) && (this.longitudeE6 == point.longitudeE6);
  }
  
  public int hashCode()
  {
    // Example: latitude 2 and longitude 3 give 2*11 + 3*7 = 43; large values simply wrap on
    // overflow.
    return this.latitudeE6 * 11 + this.longitudeE6 * 7;
  }
  
  public String toString()
  {
    return this.latitudeE6 + "," + this.longitudeE6;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.latitudeE6);
    parcel.writeInt(this.longitudeE6);
  }
}
