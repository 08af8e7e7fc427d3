/*
 * Wraps one Apache DefaultHttpClient with fixed timeouts and an optional user agent. newInstance
 * builds it, execute sends through it, and close shuts down its connection manager, which ends its
 * use.
 */
package com.pribero.sdk.net.connection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import java.io.IOException;

/**
 * HTTP client of {@link DefaultHttpConnection}: 20 s connect and read timeouts, the given user
 * agent. Close it when done.
 */
public class AndroidHttpClient {

    /**
     * Used for both the connect and the socket read timeout: 20000 ms each.
     */
    private static final int TIMEOUT = 20 * 1000;

    private final DefaultHttpClient delegate;

    private AndroidHttpClient(String userAgent) {
        delegate = new DefaultHttpClient();
        HttpParams params = delegate.getParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        // With stale checking off, no probe read happens before reusing a pooled connection, so a
        // connection the server already closed can fail on first use.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        // A null or empty agent keeps the library's default User-Agent.
        if (userAgent != null && userAgent.length() > 0) {
            HttpProtocolParams.setUserAgent(params, userAgent);
        }
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return delegate.execute(request);
    }

    public void close() {
        delegate.getConnectionManager().shutdown();
    }
}
