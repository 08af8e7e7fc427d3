package com.tencent.movieticket.utils.ui;

/**
 * Shows an image cropped to a circle (the user avatars), as the image loader's own displayer
 * draws it.
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {

    public CircleBitmapDisplayer() {
        super();
    }
}
