/*
 * Callback that receives each new location fix as an Android Location.
 */
package com.tencent.mapapi.map;

import android.location.Location;

public interface LocationListener
{
  void onLocationChanged(Location location);
}
