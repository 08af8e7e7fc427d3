package com.pribero.sdk.net.callback;

/**
 * Told the status code and the filtered data of a finished connection.
 */
public interface IConnectionCallback {
    void onResponse(int id, Object tag, int code, Object data);
}
