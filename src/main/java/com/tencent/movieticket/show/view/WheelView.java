/*
 * Draws a vertical picker that shows adapter items around a current index, with the current row
 * between two divider lines and in a darker colour. Each touch move feeds a drag offset into
 * scrollBy, which turns whole item heights into index changes and stops at the ends. A fast
 * release hands the motion to a Scroller, and computeScroll replays it through the same scrollBy.
 * Drags and flings both end in settle, which snaps to the nearest item and notifies listeners
 * once, with the index from before the gesture kept in pendingOld. setCurrentItem notifies at once
 * instead.
 */
package com.tencent.movieticket.show.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows five rows of its adapter's items with the current one in the middle.
 * Dragging or flinging moves it; it always comes to rest on an item and then tells the changing
 * listeners about the new index.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final float TEXT_SIZE_SP = 16;
    private static final int CENTER_COLOR = 0xFF333333;
    private static final int OTHER_COLOR = 0xFFAAAAAA;

    /**
     * Extra text size in sp over the base size, set from the screen scale by WheelOptions.
     */
    public int itemScale;

    private WheelAdapter adapter;
    private int currentItem;
    // Pixels the wheel is dragged away from currentItem; positive moves the items down.
    private float offset;
    private float lastY;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private int lastScrollerY;
    // Index before the current drag or fling began; listeners hear of the change once it settles.
    private int pendingOld = -1;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        // The stroke is one dp but at least one pixel: at density 3 the divider lines are 3 px
        // wide.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        offset = 0;
        // Stopping a running fling keeps computeScroll from moving the new items; listeners are
        // not told of the reset to item 0.
        scroller.forceFinished(true);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the given index, clamped to the adapter's items, and tells the listeners if it
     * changed.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // With 10 items, 12 becomes 9 and -1 becomes 0.
        index = Math.max(0, Math.min(count - 1, index));
        // Dropping the offset re-centres the wheel on the new index even in the middle of a drag.
        offset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChanged(old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onWheelChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float getTextSizePx() {
        // itemScale 2 draws at 18 sp; the sp conversion also follows the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP + itemScale,
                getResources().getDisplayMetrics());
    }

    private int getItemHeight() {
        // Rows are 2.2 text sizes tall: 16 sp on a density-2 screen at font scale 1 is 32 px text
        // and 70 px rows.
        return (int) (getTextSizePx() * 2.2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureText below depends on the text size, so it is set before measuring.
        textPaint.setTextSize(getTextSizePx());
        int maxChars = adapter == null ? 4 : Math.max(1, adapter.getMaximumLength());
        // The width fits one character more than the longest item, measured with one wide sample
        // character, plus horizontal padding; resolveSize lets an exact or at-most parent spec
        // win.
        int wantedWidth = (int) (textPaint.measureText("\u56fd") * (maxChars + 1)) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        textPaint.setTextSize(getTextSizePx());
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so this shift puts the glyphs' vertical middle on y and centres the
        // text on its row.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        // offset stays within one item height, so one extra row on each side covers the view.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            // Rows before the first or past the last item stay blank, so the wheel's ends show
            // empty space.
            if (index < 0 || index >= count) {
                continue;
            }
            // With centerY 175, 70 px rows and offset 20, row i = -1 is drawn at 125.
            float y = centerY + i * itemHeight + offset;
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // During a drag of more than half a row, the dark colour moves to the neighbouring row
            // before currentItem changes.
            boolean centered = Math.abs(y - centerY) < itemHeight / 2f;
            textPaint.setColor(centered ? CENTER_COLOR : OTHER_COLOR);
            canvas.drawText(text, centerX, y + baselineShift, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go elsewhere and keeps a disabled or empty wheel from
        // starting a tracker.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps a scrolling parent from taking the following moves as its own scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger down gives a positive distance, which moves the items down and
                // lowers the index.
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, capped at the system's maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity());
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                // Cleared so the next gesture obtains a fresh tracker.
                velocityTracker = null;
                if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    // The fling starts from 0, so the first computeScroll step measures from 0.
                    lastScrollerY = 0;
                    // Only changes in the scroller's Y reach scrollBy, so its wide bounds don't
                    // matter; the wheel's own ends stop the motion.
                    scroller.fling(0, 0, 0, (int) velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                break;
        }
        // Taking every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // False when no fling runs or it was forced to finish, so ordinary redraws move nothing.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                settle();
            } else {
                // Each frame calls computeScroll again until the fling ends.
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Moves the wheel by a drag distance. Whole items passed over become the current item; the
     * wheel stops at its first and last items.
     */
    private void scrollBy(float dy) {
        int itemHeight = getItemHeight();
        offset += dy;
        // The cast truncates toward zero, so only whole rows count: with 70 px rows, 150 gives 2
        // and -150 gives -2.
        int passed = (int) (offset / itemHeight);
        int target = currentItem - passed;
        int count = getItemsCount();
        if (target < 0) {
            target = 0;
            // Caps the offset so item 0 can't be dragged below centre: from item 1 with offset
            // 150, target -1 becomes 0, offset becomes 70, and after moving back one row it ends
            // at 0.
            offset = Math.min(offset, currentItem * itemHeight);
        } else if (target > count - 1) {
            target = count - 1;
            offset = Math.max(offset, -(count - 1 - currentItem) * itemHeight);
        }
        passed = currentItem - target;
        // The remainder keeps the offset under one row (150 becomes 10 after two rows), which
        // onDraw's single extra row relies on.
        offset -= passed * itemHeight;
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            // Only the first change of a gesture is kept, so settle reports one change from where
            // the gesture began to where it ends.
            if (pendingOld < 0) {
                pendingOld = old;
            }
        }
        invalidate();
    }

    /**
     * Snaps to the nearest item and reports any change left from a fling.
     */
    private void settle() {
        int itemHeight = getItemHeight();
        int old = currentItem;
        // More than half a row moves one more item in the drag's direction, clamped to the ends:
        // with 70 px rows, offset 40 steps back one item and 30 stays.
        if (Math.abs(offset) > itemHeight / 2f) {
            int step = offset > 0 ? -1 : 1;
            currentItem = Math.max(0, Math.min(getItemsCount() - 1, currentItem + step));
        }
        offset = 0;
        // A drag that went from 3 to 5 and back to 3 notifies nobody.
        int from = pendingOld >= 0 ? pendingOld : old;
        // Reset so the next gesture records its own starting index.
        pendingOld = -1;
        if (from != currentItem) {
            notifyChanged(from, currentItem);
        }
        invalidate();
    }
}
