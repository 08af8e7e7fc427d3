/*
 * A LinearLayout that consumes every touch event reaching its own onTouchEvent.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyowRAttr) {
        super(context, attrs, defStyowRAttr);
    }

    /**
     * Returning true claims the gesture, so touches on its empty area do not fall through to the
     * parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
