package com.tencent.movieticket.utils.color;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * The colours of a picture for the share cards drawn over it: the background colour is the most
 * common colour along the picture's edges, the primary colour the most common colour inside it
 * that differs clearly from the background. Colours are compared in 4-bit steps per channel.
 */
public class ColorArt {

    private static final int SAMPLE = 64;
    private static final int MIN_DISTANCE = 64;

    private final int backgroundColor;
    private final int primaryColor;
    private Bitmap sample;

    public ColorArt(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            backgroundColor = Color.BLACK;
            primaryColor = Color.WHITE;
            return;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, SAMPLE, SAMPLE, true);
        sample = small != bitmap ? small : null;
        Map<Integer, Integer> edges = new HashMap<Integer, Integer>();
        Map<Integer, Integer> inner = new HashMap<Integer, Integer>();
        for (int y = 0; y < SAMPLE; y++) {
            for (int x = 0; x < SAMPLE; x++) {
                int c = quantize(small.getPixel(x, y));
                boolean edge = x == 0 || y == 0 || x == SAMPLE - 1 || y == SAMPLE - 1;
                Map<Integer, Integer> counts = edge ? edges : inner;
                Integer n = counts.get(c);
                counts.put(c, n == null ? 1 : n + 1);
            }
        }
        backgroundColor = mostCommon(edges, null);
        Integer primary = mostCommon(inner, backgroundColor);
        primaryColor = primary != null ? primary
                : (isDarkColor(backgroundColor) ? Color.WHITE : Color.BLACK);
    }

    private static int quantize(int color) {
        return Color.rgb(Color.red(color) & 0xF0, Color.green(color) & 0xF0, Color.blue(color) & 0xF0);
    }

    /**
     * The most frequent colour, skipping colours close to avoid; null when none is left.
     */
    private static Integer mostCommon(Map<Integer, Integer> counts, Integer avoid) {
        Integer best = null;
        int bestCount = -1;
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            if (avoid != null && distance(e.getKey(), avoid) < MIN_DISTANCE) {
                continue;
            }
            if (e.getValue() > bestCount) {
                best = e.getKey();
                bestCount = e.getValue();
            }
        }
        return best;
    }

    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    public static boolean isDarkColor(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 < 128;
    }

    /**
     * The colours are worked out when the object is made; these are kept for the screens that
     * ask for the analysis before reading them.
     */
    public void analyze() {
    }

    public void analyzeColors() {
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * Frees the scaled copy of the picture that the analysis sampled; the colours stay readable.
     */
    public void recycle() {
        if (sample != null) {
            sample.recycle();
            sample = null;
        }
    }
}
