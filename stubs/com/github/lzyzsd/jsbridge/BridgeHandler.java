// Stand-in for the jsbridge library's BridgeHandler (not served): handles a page's call of a named handler.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
