/*
 * Holds one button's look for the menu view. Resource ids are resolved to a drawable and a string
 * through the context given at construction.
 */
package com.tencent.movieticket.business.view.pullandswipelist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * One button of a swipe menu: its width in pixels, background, optional icon and title.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private Drawable icon;
    private String title;
    /**
     * Stays 0 unless set; as an Android color int, 0 is fully transparent.
     */
    private int titleColor;
    private int titleSize;
    private int width;
    private int marginRight;

    public SwipeMenuItem(Context context) {
        this.context = context;
        // 16sp converted with the current display metrics, for example 32 px at a scaled density
        // of 2.0; the cast truncates any fraction.
        this.titleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(int resId) {
        // Resolved once, at call time, with the context's current resources.
        this.background = context.getResources().getDrawable(resId);
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(int resId) {
        this.title = context.getString(resId);
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** Title size in pixels. */
    public int getTitleSize() {
        return titleSize;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Width in pixels; it stays 0 until set.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /** Room left free right of the item, in pixels. */
    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }
}
