/*
 * Pairs a poster bitmap with the int index it belongs to; both are set once in the constructor and
 * have no setters.
 */
package com.tencent.movieticket.data.other;

import android.graphics.Bitmap;

public class ResponseGetPosterImage {
    private Bitmap bitmap = null;
    private int index;

    public ResponseGetPosterImage(Bitmap bitmap, int index) {
        this.bitmap = bitmap;
        this.index = index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getIndex() {
        return index;
    }
}
