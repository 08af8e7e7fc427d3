// Stand-in for the wearable data layer's entry point (not served): the message and node APIs.
package com.torsazo.android.wearable;

public final class Wearable {

    public static final MessageApi MessageApi = new MessageApi();

    public static final NodeApi NodeApi = new NodeApi();

    private Wearable() {
    }
}
