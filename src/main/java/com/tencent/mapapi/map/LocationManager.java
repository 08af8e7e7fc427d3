/*
 * Keeps a list of location listeners and fans out the fixes delivered to a LocationObserver
 * callback, converting each result into an Android Location. Access to the listener list is
 * guarded by a shared lock object.
 */
package com.tencent.mapapi.map;

import android.location.Location;

import com.tencent.mapapi.location.LocationObserver;
import com.tencent.mapapi.location.LocationResult;

import java.util.LinkedList;
import java.util.List;

public class LocationManager
{
  /**
   * Single shared instance; the constructor is private.
   */
  private static LocationManager instance = null;
  /**
   * Zero-length array used only as a monitor for the listener list.
   */
  private byte[] lock = new byte[0];
  private int mode = 1;
  private byte[] keyBytes = "KEY_PLACEHOLDER".getBytes();
  private String sdkName = "SOSOMAPSDK";
  private int state = 0;
  private Location lastLocation = new Location("QQMapAPI");
  private List<LocationListener> listeners = new LinkedList<>();
  private LocationCallback callback = null;
  private boolean started = false;
  private String key = "";
  
  private LocationManager() {}
  
  final class LocationCallback
    extends LocationObserver
  {
    LocationManager manager = LocationManager.this;
    
    @Override
    public final void onLocationUpdate(LocationResult result)
    {
      if (result != null)
      {
        int status = result.status;
        // Only results whose source is not -1 and whose status is 0 are passed on; all others are
        // dropped without notice.
        if ((result.source != -1) && (status == 0))
        {
          Location location = new Location("soso lociaton");
          location.setLongitude(result.longitude);
          location.setLatitude(result.latitude);
          location.setAccuracy((float)result.accuracy);
          location.setProvider("soso lociaton");
          // Time is set to when the result is delivered, and speed is always 0.
          location.setTime(System.currentTimeMillis());
          location.setSpeed(0.0F);
          // Listeners run while the lock is held, so a slow listener holds up any thread waiting
          // on the same lock. Null entries are skipped.
          synchronized (manager.lock)
          {
            int size = manager.listeners.size();
            int i = 0;
            while (i < size)
            {
              LocationListener listener = manager.listeners.get(i);
              if (listener != null) {
                listener.onLocationChanged(location);
              }
              i += 1;
            }
          }
        }
      }
    }
  }
}
