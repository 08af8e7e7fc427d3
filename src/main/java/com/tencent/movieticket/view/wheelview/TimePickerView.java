/*
 * Puts a WheelTime in the picker sheet and reports its date on confirm. The two constructors
 * accept either enum. The local Type is mapped to WheelTime.Type by constant name, which works
 * because both list the same names.
 */
package com.tencent.movieticket.view.wheelview;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Date;

/**
 * Picks a date (or time, as the type says) with wheels in a bottom sheet; confirm reports it.
 */
public class TimePickerView extends PickerDialog {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * The wheels shown, as the older screens name them; the same choices as WheelTime.Type.
     */
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    private final WheelTime wheelTime;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, WheelTime.Type type) {
        super(context);
        // WheelTime needs a LinearLayout of its own to turn horizontal and fill with its five
        // wheels.
        LinearLayout wheels = new LinearLayout(context);
        wheelContainer.addView(wheels, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        wheelTime = new WheelTime(wheels);
        // init runs first so that the chosen type is stored. setTime then reuses that stored type
        // and moves the wheels to the current date and time.
        wheelTime.init(type, 1990, 0, 1, 0, 0);
        wheelTime.setTime(new Date());
    }

    public TimePickerView(Context context, Type type) {
        this(context, WheelTime.Type.valueOf(type.name()));
    }

    public void setRange(int startYear, int endYear) {
        wheelTime.setRange(startYear, endYear);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setTime(Date date) {
        wheelTime.setTime(date);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onTimeSelect(wheelTime.getTime());
        }
    }
}
