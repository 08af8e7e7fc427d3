// Stand-in for the street-view engine's image download callback (not served): told of a download's error,
// its stream or its bytes.
package com.tencent.street;

import java.io.InputStream;

public interface ImageLoadCallback {
    void onError(Exception exception);

    /** True when the stream was used. */
    boolean onStreamReceived(InputStream stream);

    /** True when the bytes were used. */
    boolean onDataReceived(byte[] data);
}
