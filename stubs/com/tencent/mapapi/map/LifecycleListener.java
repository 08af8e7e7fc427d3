// Stand-in for the old map SDK's LifecycleListener (not served; not in the tree).
package com.tencent.mapapi.map;

/**
 * Told by MapActivity of each step of the activity's life.
 */
interface LifecycleListener {
    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
