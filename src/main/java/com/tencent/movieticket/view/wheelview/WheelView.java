package com.tencent.movieticket.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.movieticket.show.view.OnWheelChangedListener;

/**
 * The picker wheel of the show screens with the setters of the date and option pickers: the text
 * size in sp, and one listener told the index the wheel comes to rest on. The wheel draws its
 * items centred and does not wrap around; setCyclic, setGravity and setDefaultItemHeight are taken
 * as the screens call them and change nothing of that.
 */
public class WheelView extends com.tencent.movieticket.show.view.WheelView {

    private static final float BASE_TEXT_SIZE_SP = 16;

    private OnItemSelectedListener itemSelectedListener;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onWheelChanged(com.tencent.movieticket.show.view.WheelView wheel, int oldValue, int newValue) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(newValue);
                }
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setTextSize(float sp) {
        itemScale = Math.round(sp - BASE_TEXT_SIZE_SP);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
    }

    public void setGravity(int gravity) {
    }

    public void setDefaultItemHeight(int height) {
    }
}
