// Stand-in for the maker's location SDK's TencentLocationManager (not served): the location service
// can't be reached from here, so it never has a fix: each registered listener is told, at the request's
// interval on the main thread, that locating failed, until it is removed.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {

    /** The error a listener gets: no fix could be had. */
    public static final int ERROR_NO_FIX = 1;

    private static TencentLocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<TencentLocationListener, Runnable>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public synchronized int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        final long interval = Math.max(request.getInterval(), 0L);
        Runnable update = new Runnable() {
            @Override
            public void run() {
                synchronized (TencentLocationManager.this) {
                    if (updates.get(listener) != this) {
                        return;
                    }
                    handler.postDelayed(this, interval);
                }
                listener.onLocationChanged(null, ERROR_NO_FIX, "no location fix");
            }
        };
        updates.put(listener, update);
        handler.post(update);
        return 0;
    }

    public synchronized void removeUpdates(TencentLocationListener listener) {
        Runnable update = updates.remove(listener);
        if (update != null) {
            handler.removeCallbacks(update);
        }
    }
}
