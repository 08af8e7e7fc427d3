// Stand-in for the street-view engine's event handler (not served): what a street view tells its host.
package com.tencent.street;

import com.tencent.street.overlay.OverlayManager;

public interface StreetEventHandler {
    /** The host adds the overlays to draw over the view. */
    void addOverlays(OverlayManager overlayManager);

    boolean onPanStart();

    boolean onPanEnd();

    void onDataReady();
}
