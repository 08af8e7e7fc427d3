// Stand-in for the maker's older map SDK's network request (not served): only its callback, which the
// SDK's searches answer through, is named in the tree; no map search server can be had here.
package com.tencent.mapapi.internal;

public final class NetRequest {

    private NetRequest() {
    }

    public interface NetCallback {
        /** result 0 means the body arrived; buffer holds it, in the given charset. */
        void onResult(int type, Integer result, byte[] buffer, String charset);
    }
}
