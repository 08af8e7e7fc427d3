/*
 * Represents a map item: a position plus an optional title, snippet and marker drawable,
 * parcelable so it can cross component boundaries. To pick the image for a pressed, selected or
 * focused state, the marker's drawable state is switched briefly and then restored.
 */
package com.tencent.mapapi.map;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class OverlayItem
  implements Parcelable
{
  public static final Parcelable.Creator<OverlayItem> CREATOR = new Parcelable.Creator<OverlayItem>()
  {
    public final OverlayItem createFromParcel(Parcel parcel)
    {
      return new OverlayItem(parcel);
    }
    
    public final OverlayItem[] newArray(int size)
    {
      return new OverlayItem[size];
    }
  };
  protected Drawable marker;
  protected GeoPoint point;
  protected final String snippet;
  protected final String title;
  
  protected OverlayItem(Parcel parcel)
  {
    // Reads point, title and snippet in the order writeToParcel writes them. The marker is not
    // parcelled, so a rebuilt item has no marker.
    this.point = ((GeoPoint)parcel.readValue(GeoPoint.class.getClassLoader()));
    this.title = parcel.readString();
    this.snippet = parcel.readString();
  }
  
  /**
   * Bit 1 is pressed, 2 selected and 4 focused; the set bits are packed in that order. Example:
   * state 5 gives {state_pressed, state_focused}, and state 0 gives an empty array.
   */
  private static int[] stateToDrawableState(int state)
  {
    int[] states = new int[3];
    int count = 0;
    if ((state & 0x1) != 0)
    {
      states[0] = android.R.attr.state_pressed;
      count = 1;
    }
    if ((state & 0x2) != 0)
    {
      states[count] = android.R.attr.state_selected;
      count++;
    }
    if ((state & 0x4) != 0)
    {
      states[count] = android.R.attr.state_focused;
      count++;
    }
    int[] result = new int[count];
    int i = 0;
    while (i < count)
    {
      result[i] = states[i];
      i += 1;
    }
    return result;
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public Drawable getMarker()
  {
    return this.marker;
  }
  
  public Drawable getMarkerForState(int state)
  {
    if (this.marker == null) {
      return null;
    }
    // State 0 returns the current drawable without touching its state.
    if (state == 0) {
      return this.marker.getCurrent();
    }
    int[] newState = stateToDrawableState(state);
    int[] oldState = this.marker.getState();
    // The old state is restored right after getCurrent is read, so the marker's own state is left
    // as it was.
    this.marker.setState(newState);
    Drawable current = this.marker.getCurrent();
    this.marker.setState(oldState);
    return current;
  }
  
  public void setPoint(GeoPoint point)
  {
    // Stores a copy, so later changes to the caller's GeoPoint do not move the item; a null point
    // throws NullPointerException.
    this.point = point.copy();
  }
  
  public GeoPoint getPoint()
  {
    return this.point;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeValue(this.point);
    parcel.writeString(this.title);
    parcel.writeString(this.snippet);
  }
}
