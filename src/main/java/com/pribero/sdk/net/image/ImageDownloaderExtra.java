package com.pribero.sdk.net.image;

/**
 * Extra of an image download: its own connect and read timeouts in milliseconds.
 */
public class ImageDownloaderExtra {

    private final int connectTimeout;
    private final int readTimeout;

    public ImageDownloaderExtra(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
