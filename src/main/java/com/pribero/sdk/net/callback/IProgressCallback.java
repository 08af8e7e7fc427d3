package com.pribero.sdk.net.callback;

/**
 * Progress of a download: bytes done so far out of the total length.
 */
public interface IProgressCallback {
    void onProgress(int seq, Object from, long current, long total);
}
