// Stand-in for the street-view engine's MapView (not served; not in the tree).
package com.tencent.street;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL surface the street view and its overlays are drawn on.
 */
public class MapView extends GLSurfaceView {
    public MapView(Context context) {
        super(context);
    }
}
