/*
 * A RelativeLayout that hides the soft keyboard when a touch-down lands outside every registered
 * target view. addTouchTarget registers the targets. dispatchTouchEvent checks only ACTION_DOWN
 * and then dispatches as usual, so children still receive every event. Until a target has been
 * added, isOutsideTouch returns false and the keyboard is never hidden by this layout.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SoftInputRelativeLayout extends RelativeLayout {

    private List<View> touchTargets;

    public SoftInputRelativeLayout(Context context) {
        super(context);
    }

    public SoftInputRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftInputRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 点击键盘之外区域时隐藏键盘
     */
    private void hideKeyboard() {
        // Hides the keyboard through this view's window token. It then makes the layout focusable
        // and requests focus, so focus moves away from the input view.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * 判断点击位置是否在需要相应的区域里
     */
    private boolean isOutsideTouch(MotionEvent event) {
        // Adds this layout's screen position to the event's local coordinates to get screen
        // coordinates, then tests them against each target's screen bounds. The comparisons are
        // strict, so a touch exactly on an edge counts as outside. A hit on any target returns
        // false at once, and true results only when every target misses.
        boolean isOutside = false;
        if (touchTargets != null) {
            int[] orgPos = new int[2];
            orgPos[0] = 0;
            orgPos[1] = 0;
            getLocationOnScreen(orgPos);
            float ex = orgPos[0] + event.getX();
            float ey = orgPos[1] + event.getY();
            for (View view : touchTargets) {
                int[] pos1 = new int[2];
                pos1[0] = 0;
                pos1[1] = 0;
                view.getLocationOnScreen(pos1);

                int top = pos1[1];
                int left = pos1[0];
                int right = pos1[0] + view.getWidth();
                int bottom = pos1[1] + view.getHeight();
                if ((ex > left && ex < right) && (ey > top && ey < bottom)) {
                    return false;
                }
                isOutside = true;
            }
        }
        return isOutside;
    }

    /**
     * 添加点击不隐藏键盘的区域
     */
    public SoftInputRelativeLayout addTouchTarget(View v) {
        // A null view is ignored and the same view may be added more than once. Returning this
        // allows calls to be chained.
        if (v != null) {
            if (touchTargets == null) {
                touchTargets = new ArrayList<View>();
            }
            touchTargets.add(v);
        }
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the start of a gesture is tested, so moves and releases never hide the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutsideTouch(event)) {
                hideKeyboard();
            }
        }
        return super.dispatchTouchEvent(event);
    }

}
