/*
 * Keeps the single process-wide XMPP connection and its reconnection manager in static fields.
 * connect tears down any earlier connection and stores the caller's callback for
 * ConnectionStateListener to read. It then builds, connects and logs in a fresh TLS-required TCP
 * connection and arms fixed-delay automatic reconnection; disconnect releases both again.
 */
package com.galdeza.lib_cnvideo.data.smack;

import java.io.IOException;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

public class ConnectionHolder {
    public static AbstractXMPPConnection connection = null;


    /**
     * Replaced on each connect, so only the latest caller receives connection events.
     */
    static ConnectionCallback callback;
    public static ReconnectionManager reconnectionManager = null;

    public synchronized static XMPPConnection connect(ConnectionCallback connectionCallback) throws IOException, SmackException, XMPPException {
        // Also turns off the old reconnection manager, so the previous connection is not revived
        // beside the new one.
        disconnect();

        callback = connectionCallback;


        openConnection();
        return connection;
    }

    public static void openConnection() throws IOException, SmackException, XMPPException {

        // Create the configuration for this new connection
        XMPPTCPConnectionConfiguration.Builder configBuilder = XMPPTCPConnectionConfiguration.builder();

        configBuilder.setServiceName(SmackConfig.host);
        configBuilder.setCompressionEnabled(false);

       configBuilder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);



        connection = new XMPPTCPConnection(configBuilder.build());
        // Attached before connect so that the connected event already reaches the callback.
        connection.addConnectionListener(new ConnectionStateListener());
        connection.connect();


        // If connect or login throws, the exception propagates with connection already set to the
        // new object and reconnectionManager still null.
        connection.login();
        reconnectionManager = ReconnectionManager.getInstanceFor(connection);
        reconnectionManager.setReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.FIXED_DELAY);
        reconnectionManager.enableAutomaticReconnection();
    }

    public synchronized static void disconnect() {
        if (connection != null) {
            if (connection.isConnected()) {
                connection.disconnect();
            }
            connection = null;
        }

        if (reconnectionManager != null) {
            reconnectionManager.disableAutomaticReconnection();
            reconnectionManager = null;
        }
    }

}
