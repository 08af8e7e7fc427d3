// Stand-in for the street-view engine's bitmap decoder (not served): decodes downloaded bytes and hands a
// marker's bitmap on as it is.
package com.tencent.street;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDecoder {

    private BitmapDecoder() {
    }

    /** Null when the bytes are no picture. */
    public static Bitmap decode(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap toMarkerBitmap(Bitmap bitmap) {
        return bitmap;
    }
}
