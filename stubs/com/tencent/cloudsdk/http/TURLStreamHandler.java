// Stand-in for the maker's cloud acceleration SDK's TURLStreamHandler (not served): there is no
// acceleration service here, so its handler opens the plain connection of the same URL.
package com.tencent.cloudsdk.http;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class TURLStreamHandler {

    public URLStreamHandler getURLStreamHandler() {
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL(url.toExternalForm()).openConnection();
            }
        };
    }
}
