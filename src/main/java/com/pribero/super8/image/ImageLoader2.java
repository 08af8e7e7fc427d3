/*
 * Loads remote images into ImageViews with Picasso, holding the Context only through a
 * SoftReference rather than a strong field.
 */
package com.pribero.super8.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.lang.ref.SoftReference;

/**
 * Function:加载图片封装类
 */

public class ImageLoader2 {
    private SoftReference<Context> contextRef = null;

    public ImageLoader2(Context context) {
        contextRef = new SoftReference<Context>(context);
    }

    /**
     * A null or empty url returns at once without touching imageView, so whatever it showed before
     * stays.
     */
    public void display(String url, int loadingImgId, int errorImgId, ImageView imageView) {
        if (contextRef == null || TextUtils.isEmpty(url)) {
            return;
        }

        Picasso.with(contextRef.get())
                .load(url)
                .placeholder(loadingImgId)
                .error(errorImgId)
                .into(imageView);
    }

    /**
     * Here an empty url shows errorImgId instead; otherwise loadingImgId is used as a pixel size,
     * so 120 gives a 120x120 center-cropped image passed to ImageTransformation, with errorImgId
     * as both placeholder and error image.
     */
    public void displayOrFallback(String url, int loadingImgId,  int errorImgId, ImageView imageView) {
        if (contextRef == null || TextUtils.isEmpty(url)) {
            /*设置默认图*/
            imageView.setImageResource(errorImgId);
        } else {
            Picasso.with(contextRef.get())
                    .load(url)
                    .resize(loadingImgId, loadingImgId)
                    .centerCrop()
                    .placeholder(errorImgId)
                    .error(errorImgId)
                    .transform(new ImageTransformation(loadingImgId))
                    .into(imageView);
        }
    }
}
