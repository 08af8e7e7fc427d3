// Stand-in for the street-view engine's image downloader (not served): no street-view image server can be
// had here, so each thumbnail download ends in the callback's error.
package com.tencent.street;

public final class ImageDownloader {

    private static ImageDownloader instance;

    public static synchronized ImageDownloader getInstance() {
        if (instance == null) {
            instance = new ImageDownloader();
        }
        return instance;
    }

    public void downloadThumb(String panoramaId, ImageLoadCallback callback) {
        callback.onError(new java.io.IOException("no street view server for " + panoramaId));
    }
}
