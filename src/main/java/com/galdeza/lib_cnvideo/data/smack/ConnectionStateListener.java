/*
 * Passes Smack connection events to the callback stored in ConnectionHolder and logs each one.
 * Connected, closed-on-error, reconnecting and reconnection-success events are forwarded only when
 * a callback is set. Authenticated does nothing, and a plain close or a failed reconnection is
 * only logged.
 */
package com.galdeza.lib_cnvideo.data.smack;

import android.util.Log;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

public class ConnectionStateListener implements ConnectionListener {
    @Override
    public void connected(XMPPConnection xmppConnection) {

        Log.i("SmackUtil", "connected");
        // The callback is read afresh on each event, so a later connect call redirects events to
        // its new caller; it is null until connect first runs.
        if (ConnectionHolder.callback != null) {
            ConnectionHolder.callback.onConnected(xmppConnection);
        }
    }

    @Override
    public void authenticated(XMPPConnection xmppConnection, boolean resumed) {
    }

    @Override
    public void connectionClosed() {
        Log.w("SmackUtil", "connectionClosed");
    }

    @Override

    public void connectionClosedOnError(Exception e) {
        if (ConnectionHolder.callback != null) {
            ConnectionHolder.callback.onConnectionError(e);
        }
        Log.e("SmackUtil", "connectionClosedOnError");
    }

    @Override
    public void reconnectingIn(int i) {
        if (ConnectionHolder.callback != null) {
            // The number Smack passes is forwarded unchanged as reCount.
            ConnectionHolder.callback.onReconnecting(i);
        }
        Log.i("SmackUtil", "Reconnecting "+i);
    }

    @Override
    public void reconnectionSuccessful() {
        if (ConnectionHolder.callback != null) {
            ConnectionHolder.callback.onReconnected();
        }
        Log.i("SmackUtil", "reconnectionSuccessful");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        Log.i("SmackUtil", "Reconnection failed");
    }
}
