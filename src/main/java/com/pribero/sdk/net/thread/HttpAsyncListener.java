package com.pribero.sdk.net.thread;

/**
 * Result of an asynchronous request, delivered on the main thread: the data on success, otherwise
 * the status code.
 */
public interface HttpAsyncListener {

    void onStatusResult(int id, Object extra, int statusCode);

    void onDataResult(int id, Object extra, Object data);
}
