/*
 * Callback receiver that gets the device location as text, or empty.
 */
package com.tencent.movieticket.url;

public interface IJsLocation extends IJs {
    void onLocationReceived(String location);
}
