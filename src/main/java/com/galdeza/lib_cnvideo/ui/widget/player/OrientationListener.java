/*
 * Receives the orientation code that OrientationSensor reports when it changes.
 */
package com.galdeza.lib_cnvideo.ui.widget.player;

public interface OrientationListener {
    void onOrientationChanged(int orientation);
}
