// Stand-in for the qqlive SDK's image cache service (ImageCacheHolder, not served): the one holder
// that TencentVideo.getService hands out; nothing in the tree calls a member on it.
package com.tencent.qqlive.api;

public final class ImageCacheHolder {
    private static final ImageCacheHolder instance = new ImageCacheHolder();

    private ImageCacheHolder() {
    }

    public static ImageCacheHolder getInstance() {
        return instance;
    }
}
