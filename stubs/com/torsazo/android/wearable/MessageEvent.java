// Stand-in for the wearable data layer's message event (not served): a message from a watch, its
// path and its bytes.
package com.torsazo.android.wearable;

public interface MessageEvent {

    String getPath();

    byte[] getData();
}
