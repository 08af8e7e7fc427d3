package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves by one item per fling.
 */
public class MovieShowGallery extends Gallery {

    /**
     * @param context
     *            The context.
     * @param attrs
     *            The attribute set.
     */
    public MovieShowGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 判断是否向左滑动
     *
     * @param e1
     *            MotionEvent
     * @param e2
     *            MotionEvent
     * @return true 左滑动，false 右滑动
     */
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        if (e2.getX() > e1.getX()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        int keyCode;
        if (isScrollingLeft(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }

        onKeyDown(keyCode, null);
        return true;
    }

}
