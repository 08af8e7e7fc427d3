/*
 * A VideoView that consumes every touch event reaching its onTouchEvent, without reacting to it.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

public class MyVideoView extends VideoView {

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyowRAttr) {
        super(context, attrs, defStyowRAttr);
    }

    /**
     * super is never called, so VideoView's own touch handling does not run.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
