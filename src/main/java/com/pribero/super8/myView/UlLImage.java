/*
 * ImageView that loads a picture through Picasso from a web URL or a local file path, showing a
 * placeholder while loading and on error.
 */
package com.pribero.super8.myView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.pribero.super8.R;

public class UlLImage extends ImageView{

    public UlLImage(Context context) {
        super(context);
    }

    public UlLImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UlLImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UlLImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr,defStyleRes);
    }

    // 非网络地址按本地文件处理
    private String toLoadableUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return "file://" + url;
    }

    public void loadImage(String url, int loadingImg) {
        // A null or empty url loads nothing and leaves whatever the view already shows. The
        // caller's drawable serves as both the placeholder and the error image.
        if(!TextUtils.isEmpty(url)) {
            Picasso.with(getContext())
                    .load(toLoadableUrl(url))
                    .placeholder(loadingImg)
                    .error(loadingImg)
                    .into(this);
        }
    }

    public void setImage(String url) {
        if(!TextUtils.isEmpty(url)) {
            // Same as loadImage, but the default poster is fixed as both the placeholder and the
            // error image.
            Picasso.with(getContext())
                    .load(toLoadableUrl(url))
                    .placeholder(R.drawable.default_poster_pic)
                    .error(R.drawable.default_poster_pic)
                    .into(this);
        }
    }
}
