/*
 * Fills the picker sheet's wheel area with one wheel listing the options' text. On confirm it
 * passes that wheel's current index as the first of three values. setOptions, setSelection and
 * setSelectOptions forward to setPicker and the wheel.
 */
package com.tencent.movieticket.view.wheelview;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Picks one of a list of options with a wheel in a bottom sheet; confirm reports its index (the
 * second and third indexes are for linked lists and are 0 here).
 */
public class OptionsPickerView<T> extends PickerDialog {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelView wheel;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        wheel = new WheelView(context);
        // Zero width with weight 1 lets the wheel fill the container's width.
        wheelContainer.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setPicker(ArrayList<T> options) {
        // The wheel's width in characters is the longest option text, with a minimum of 4. For "A"
        // and "Longer name" it is 11, and a null list gives 4 and an empty adapter.
        int longest = 4;
        if (options != null) {
            for (T option : options) {
                longest = Math.max(longest, String.valueOf(option).length());
            }
        }
        wheel.setAdapter(new ArrayWheelAdapter<T>(options, longest));
    }

    public void setOptions(ArrayList<T> options) {
        setPicker(options);
    }

    public void setSelection(int option1) {
        setSelectOptions(option1);
    }

    public void setCyclic(boolean cyclic) {
        wheel.setCyclic(cyclic);
    }

    public void setSelectOptions(int option1) {
        wheel.setCurrentItem(option1);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0);
        }
    }
}
