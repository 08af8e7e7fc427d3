/*
 * Static factory that returns a new connection object on every call, either the default HTTP
 * connection or the WYHttpConnection one.
 */
package com.pribero.sdk.net.connection;

import com.pribero.sdk.transport.WYHttpConnection;

public class ConnectionFactory {

	public static DefaultHttpConnection newDefaultConnection() {
		return new DefaultHttpConnection();
	}
	
	public static WYHttpConnection newWYConnection() {
		return new WYHttpConnection();
	}
}
