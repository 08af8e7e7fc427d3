// Stand-in for the street-view engine's panorama view (not served): a view that draws nothing; it keeps its
// panorama id and the overlays its host gives it, and no panorama data comes, so it never pans.
package com.tencent.street;

import android.content.Context;
import android.view.View;

import com.tencent.street.overlay.OverlayManager;

public class StreetViewTask extends View {

    private final String panoramaId;
    private final OverlayManager overlayManager = new OverlayManager();

    public StreetViewTask(Context context, String panoramaId, StreetEventHandler handler) {
        super(context);
        this.panoramaId = panoramaId;
        handler.addOverlays(overlayManager);
    }
}
