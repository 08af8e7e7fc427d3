// Stand-in for the wearable data layer's node API (not served): the watches connected to this
// device. This host has no paired watch, so there are none.
package com.torsazo.android.wearable;

import com.torsazo.android.common.api.TorsazoApiClient;

import java.util.ArrayList;
import java.util.List;

public final class NodeApi {

    NodeApi() {
    }

    /**
     * The ids of the watches connected through the client.
     */
    public List<String> getConnectedNodes(TorsazoApiClient client) {
        return new ArrayList<String>();
    }
}
