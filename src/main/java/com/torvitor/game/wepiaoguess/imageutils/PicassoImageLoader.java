/*
 * Wraps Picasso to load an image URL into an ImageView, holding the Context only through a
 * SoftReference. Both methods do nothing when the URL is null or empty.
 */
package com.torvitor.game.wepiaoguess.imageutils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.lang.ref.SoftReference;

public class PicassoImageLoader {
    /**
     * The soft reference keeps this loader from holding the Context alive by itself, and get() is
     * passed straight to Picasso on each call.
     */
    private SoftReference<Context> context = null;

    public PicassoImageLoader(Context cxt) {
        context = new SoftReference<>(cxt);
    }

    public void display(String url, int placeholder, int error, ImageView imageView) {
        if (context != null && url != null && !url.isEmpty()) {
            Picasso.with(context.get()).load(url).a(placeholder).b(error).into(imageView);
        }
    }

    public void displayRounded(String url, int size, int placeholder, ImageView imageView) {
        if (context != null && url != null && !url.isEmpty()) {
            // The same placeholder id is passed to both single-argument calls, and the image is
            // then cut by a RoundedCornerTransformation built from size.
            Picasso.with(context.get()).load(url).a(size, size).b().a(placeholder).b(placeholder).transform(new RoundedCornerTransformation(size)).into(imageView);
        }
    }
}
