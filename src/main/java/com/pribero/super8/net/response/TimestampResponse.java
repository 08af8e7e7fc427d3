package com.pribero.super8.net.response;

/**
 * The server time in milliseconds; the game counts power recovery and fight close times from it.
 */
public class TimestampResponse {

    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}
