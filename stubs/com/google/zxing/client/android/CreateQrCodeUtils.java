// Stand-in for the zxing Android client's code-making helper (not served): encodes text with zxing core
// into a black-on-white Bitmap, as a QR code (a(text, margin)) or as a CODE_128 bar code (a(text)).
package com.google.zxing.client.android;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class CreateQrCodeUtils {

    private static final int QR_SIZE = 400;
    private static final int BAR_WIDTH = 600;
    private static final int BAR_HEIGHT = 160;

    /** The text as a QR code with the given quiet-zone margin (in modules); null when it can't be encoded. */
    public static Bitmap a(String text, int margin) {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        return encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
    }

    /** The text as a CODE_128 bar code; null when it can't be encoded. */
    public static Bitmap a(String text) throws WriterException {
        return encode(text, BarcodeFormat.CODE_128, BAR_WIDTH, BAR_HEIGHT, null);
    }

    private static Bitmap encode(String text, BarcodeFormat format, int width, int height,
            Map<EncodeHintType, Object> hints) {
        if (text == null || text.length() == 0) {
            return null;
        }
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(text, format, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
