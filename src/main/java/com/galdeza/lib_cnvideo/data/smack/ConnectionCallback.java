/*
 * Receives connection lifecycle events; ConnectionHolder keeps one instance and
 * ConnectionStateListener forwards Smack events to it.
 */
package com.galdeza.lib_cnvideo.data.smack;

import org.jivesoftware.smack.XMPPConnection;

public interface ConnectionCallback {

    void onReconnected();

    void onReconnecting(int reCount);

    void onConnectionError(Exception e);

    void onConnected(XMPPConnection xmppConnection);
}
