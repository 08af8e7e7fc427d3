package com.galdeza.lib_cnvideo.util;

/**
 * Gets the body of an answered request, or null when the request failed.
 */
public interface ResultCallback {
    void onResult(String result);
}
