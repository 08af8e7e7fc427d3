package com.tencent.movieticket.utils;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows an image with rounded corners of the given radius in pixels (posters, banners).
 */
public class RoundBitmapDisplayer extends RoundedBitmapDisplayer {

    public RoundBitmapDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
