/*
 * Builds and shows a PopupWindow below an anchor view. The Builder, the only way to create an
 * instance, sets the content view and the focus and outside-touch flags. Each showAt call
 * dismisses any window still showing, builds a fresh PopupWindow from those settings and drops it
 * down from the given anchor with the given offsets.
 */
package com.pribero.super8.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupTip {

    /**
     * Despite its name, this view becomes the popup's content, not the view it is shown against.
     */
    private View anchorView;

    private PopupWindow popupWindow;

    private boolean focusable = true;

    private boolean outsideTouchable = true;

    /**
     * Zero width or height means wrap content; after the first build they hold the measured size.
     */
    private int height;

    private int width;

    private int layoutRes = -1;

    private Context context;

    private int animationStyle = -1;

    private PopupTip(Context context) {
        this.context = context;
    }

    private PopupWindow buildPopupWindow() {
        if (anchorView == null) {
            anchorView = LayoutInflater.from(context).inflate(layoutRes, null);
        }

        PopupWindow popupWindow;
        // Both dimensions must be non-zero to be used; if either is 0, the window wraps its
        // content.
        if (width == 0 || height == 0) {
            popupWindow = new PopupWindow(anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow = new PopupWindow(anchorView, width, height);
        }

        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }

        popupWindow.setFocusable(focusable);

        // A background drawable is needed for outside touches to dismiss the window on older
        // Android versions; a transparent one adds no visible frame.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setOutsideTouchable(outsideTouchable);

        // Measuring with UNSPECIFIED stores the content's natural size, so later builds use a
        // fixed size. For example, a first build with width 0 that measures 300 by 120 makes every
        // following showAt create a 300 by 120 window.
        if (width == 0 || height == 0) {
            // 获取自身的长宽高
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            width = popupWindow.getContentView().getMeasuredWidth();

            height = popupWindow.getContentView().getMeasuredHeight();
        }

        popupWindow.update();
        return popupWindow;
    }

    public PopupTip showAt(View anchor, int xOff, int yOff) {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        this.popupWindow = buildPopupWindow();

        if (this.popupWindow != null) {
            this.popupWindow.showAsDropDown(anchor, xOff, yOff);
        }

        return this;
    }

    public void dismiss() {
        if (this.popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public static class Builder {

        private PopupTip popup;

        public Builder(Context context) {
            this.popup = new PopupTip(context);
        }

        public Builder setAnchor(View view) {
            this.popup.anchorView = view;
            this.popup.layoutRes = -1;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.popup.focusable = focusable;
            return this;
        }

        public PopupTip build() {
            return this.popup;
        }

        public Builder setOutsideTouchable(boolean enable) {
            this.popup.outsideTouchable = enable;
            return this;
        }
    }
}
