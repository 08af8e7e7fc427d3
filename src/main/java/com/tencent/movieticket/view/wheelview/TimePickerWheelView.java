package com.tencent.movieticket.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Date/time wheels to put in a layout; wheelTime sets and reads them.
 */
public class TimePickerWheelView extends LinearLayout {

    public final WheelTime wheelTime;

    public TimePickerWheelView(Context context) {
        super(context);
        wheelTime = new WheelTime(this);
    }

    public TimePickerWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheelTime = new WheelTime(this);
    }
}
