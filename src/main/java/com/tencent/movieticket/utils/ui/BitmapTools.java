package com.tencent.movieticket.utils.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Bitmap helpers: blurring (a stack blur in plain Java, so it runs wherever the app runs), drawing
 * drawables and QR codes into bitmaps, and saving bitmaps as files.
 */
public class BitmapTools {

    /** Pictures that the user saves go here, under the app's folder on external storage. */
    private static final String SAVE_DIR = "weipiao/image";

    private BitmapTools() {
    }

    /**
     * Stack blur of a copy of the bitmap; the source is left as it is. A radius below 1 returns an
     * unblurred copy.
     */
    public static Bitmap stackBlur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        blurPass(pix, w, h, radius, true);
        blurPass(pix, w, h, radius, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One direction of the blur: each channel is averaged with triangle weights over radius pixels
     * on each side, edges repeated.
     */
    private static void blurPass(int[] pix, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int[] a = new int[len];
        int[] r = new int[len];
        int[] g = new int[len];
        int[] b = new int[len];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int p = pix[horizontal ? line * w + i : i * w + line];
                a[i] = (p >>> 24) & 0xff;
                r[i] = (p >> 16) & 0xff;
                g[i] = (p >> 8) & 0xff;
                b[i] = p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                long sa = 0, sr = 0, sg = 0, sb = 0, sw = 0;
                for (int k = -radius; k <= radius; k++) {
                    int j = Math.min(len - 1, Math.max(0, i + k));
                    int weight = radius + 1 - Math.abs(k);
                    sa += a[j] * weight;
                    sr += r[j] * weight;
                    sg += g[j] * weight;
                    sb += b[j] * weight;
                    sw += weight;
                }
                int p = ((int) (sa / sw) << 24) | ((int) (sr / sw) << 16) | ((int) (sg / sw) << 8) | (int) (sb / sw);
                pix[horizontal ? line * w + i : i * w + line] = p;
            }
        }
    }

    public static Bitmap fastBlur(Bitmap source, int radius) {
        return stackBlur(source, radius);
    }

    public static Bitmap blur(Bitmap source, int radius) {
        return stackBlur(source, radius);
    }

    /**
     * Shrinks the bitmap by scale (0.5 halves each side) before blurring, which is faster and
     * blurs more for the same radius.
     */
    public static Bitmap blur(Context context, Bitmap source, int radius, float scale) {
        if (source == null) {
            return null;
        }
        if (scale <= 0 || scale > 1) {
            scale = 1f;
        }
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        int limit = Math.max(1, Math.min(w, h) / 2);
        return stackBlur(scaled, Math.min(radius, limit));
    }

    public static Bitmap blurBitmap(Context context, Bitmap source, int radius, float scale) {
        return blur(context, source, radius, scale);
    }

    public static Bitmap scaleAndBlurBitmap(Context context, Bitmap source, int radius, float scale) {
        return blur(context, source, radius, scale);
    }

    /**
     * Draws the drawable at its intrinsic size (1x1 when it has none) into a new bitmap.
     */
    public static Bitmap a(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A black on white QR code of size x size pixels for the text.
     */
    public static Bitmap createCodeBitmap(String text, int size) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public static Bitmap a(String text, int size) throws WriterException {
        return createCodeBitmap(text, size);
    }

    /**
     * The picture on white with the text centred under it, as a ticket code is saved.
     */
    public static Bitmap createWithText(Context context, Bitmap source, String text) {
        if (source == null) {
            return null;
        }
        if (TextUtils.isEmpty(text)) {
            return source;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int padding = textHeight / 2;
        int w = Math.max(source.getWidth(), (int) Math.ceil(paint.measureText(text)) + padding * 2);
        int h = source.getHeight() + textHeight + padding * 2;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(source, (w - source.getWidth()) / 2f, 0, null);
        canvas.drawText(text, w / 2f, source.getHeight() + padding - fm.ascent, paint);
        return bitmap;
    }

    /**
     * Re-encodes the bitmap as JPEG at the given quality (0-100).
     */
    public static Bitmap compress(Bitmap source, int quality) {
        if (source == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return android.graphics.BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /**
     * Writes the bitmap to path (a JPEG for .jpg/.jpeg names, else PNG), replacing any file there.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        String lower = path.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, 100, out);
            out.flush();
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Saves into the app's picture folder on external storage (the app's files folder when there
     * is none) and returns the file's path, or null when it could not be written. The name comes
     * from the image's uri, so saving one image twice keeps one file; without a uri the time is
     * used.
     */
    public static String saveBitmapToSdcard(Context context, Bitmap bitmap, String imageUri) {
        if (bitmap == null) {
            return null;
        }
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        File dir = new File(root, SAVE_DIR);
        String name = TextUtils.isEmpty(imageUri)
                ? String.valueOf(System.currentTimeMillis())
                : Integer.toHexString(imageUri.hashCode());
        File file = new File(dir, name + ".jpg");
        return saveBitmap(file.getAbsolutePath(), bitmap) ? file.getAbsolutePath() : null;
    }

    public static String saveBitmap(Context context, Bitmap bitmap, String imageUri) {
        return saveBitmapToSdcard(context, bitmap, imageUri);
    }
}
