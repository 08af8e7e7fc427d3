// Stand-in for the maker's location SDK's TencentLocationListener (not served): receives fixes and errors.
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String provider, int status, String reason);
}
