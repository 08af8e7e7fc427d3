// Stand-in for the wearable data layer's message API (not served): messages to a connected watch,
// and the listeners for messages from one. A message goes only to a node that NodeApi lists.
package com.torsazo.android.wearable;

import com.torsazo.android.common.api.TorsazoApiClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageApi {

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    private final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

    MessageApi() {
    }

    public void addListener(TorsazoApiClient client, MessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TorsazoApiClient client, MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns whether the message went out: false when the client is not connected or the node is
     * not a connected watch.
     */
    public boolean sendMessage(TorsazoApiClient client, String nodeId, String path, byte[] data) {
        return client.isConnected() && Wearable.NodeApi.getConnectedNodes(client).contains(nodeId);
    }
}
