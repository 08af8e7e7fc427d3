/*
 * Touches on the day-sign layout open and close a side panel. The constructor installs the touch
 * listener, and each gesture is judged only on release, against the press position. show and hide
 * flip one flag and call the listener. A leftward swipe opens the panel only after
 * setEnabled(true), and setEnabled(false) closes an open panel.
 */
package com.tencent.movieticket.main.daysign;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.movieticket.view.DaySignRelativeLayout;

/**
 * The sign-in record menu on the right of the day-sign pages. On the last page (enabled) a swipe
 * to the left opens it; while it is open a touch outside it, or a swipe to the right, closes it.
 * The listener shows and hides the menu's views.
 */
public class DaySignRightAreaController {

    public interface OnShowListener {
        void onShow();

        void onHide();
    }

    private final DaySignRelativeLayout layout;
    private final View rightArea;
    private final int swipeDistance;
    private OnShowListener listener;
    private boolean enabled = false;
    private boolean showing = false;
    private float downX;

    public DaySignRightAreaController(Context context, DaySignRelativeLayout layout, View rightArea) {
        this.layout = layout;
        this.rightArea = rightArea;
        // Twice the scaled touch slop. For example, with a slop of 8 px a swipe must travel more
        // than 16 px.
        this.swipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(event);
            }
        });
    }

    /**
     * The press and every move are consumed so that the release reaches this listener. dx is
     * negative for a leftward swipe. Only a release that changes nothing returns false.
     */
    private boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (!showing) {
                    // With a 16 px threshold, a release 20 px left of the press gives dx = -20, so
                    // -dx = 20 > 16 and the panel opens.
                    if (enabled && -dx > swipeDistance) {
                        show();
                        return true;
                    }
                } else if (dx > swipeDistance || !isInsideRightArea(event)) {
                    hide();
                    return true;
                }
                return false;
            default:
                return true;
        }
    }

    private boolean isInsideRightArea(MotionEvent event) {
        // An absent or hidden panel counts as outside, so while showing, any release then closes.
        if (rightArea == null || rightArea.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        // getHitRect gives the panel's bounds in its parent's coordinates, and they are compared
        // with event coordinates relative to the touched layout.
        rightArea.getHitRect(rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    public void setOnShowListener(OnShowListener listener) {
        this.listener = listener;
    }

    /**
     * Only the last page may open the menu.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        layout.setLastpage(enabled);
        if (!enabled && showing) {
            hide();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Gives the same answer as isShowing.
     */
    public boolean isExpanded() {
        return showing;
    }

    /**
     * The listener runs before the flag is set, so inside onShow isShowing still reports false.
     * hide clears the flag first, the reverse order.
     */
    public void show() {
        if (listener != null) {
            listener.onShow();
        }
        showing = true;
    }

    public void hide() {
        showing = false;
        if (listener != null) {
            listener.onHide();
        }
    }

    public void collapse() {
        hide();
    }
}
