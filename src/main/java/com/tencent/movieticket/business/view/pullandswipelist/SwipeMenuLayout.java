package com.tencent.movieticket.business.view.pullandswipelist;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One row of a SwipeMenuListView: the adapter's row view with its menu behind it on the right.
 * The row slides left by the swipe distance; it stays open when slid past half the menu width.
 */
public class SwipeMenuLayout extends FrameLayout {

    private final SwipeMenuView menuView;
    private android.view.View contentView;
    private int offset;
    private int position;

    public SwipeMenuLayout(Context context, SwipeMenuView menuView) {
        super(context);
        this.menuView = menuView;
        menuView.setLayout(this);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                android.view.Gravity.RIGHT));
    }

    /** Puts the adapter's row view in front of the menu, replacing the previous one. */
    void setContentView(android.view.View view) {
        if (contentView == view) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        ViewGroup.LayoutParams contentParams = view.getLayoutParams();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                contentParams != null && contentParams.height > 0 ? contentParams.height : LayoutParams.WRAP_CONTENT));
    }

    android.view.View getContentView() {
        return contentView;
    }

    void setPosition(int position) {
        this.position = position;
        menuView.setPosition(position);
    }

    int getPosition() {
        return position;
    }

    int getMenuWidth() {
        return menuView.getWidth();
    }

    /** Slides the row to the given distance left (0 = closed, menu width = open). */
    void setOffset(int distance) {
        offset = Math.max(0, Math.min(distance, getMenuWidth()));
        if (contentView != null) {
            contentView.setTranslationX(-offset);
        }
    }

    int getOffset() {
        return offset;
    }

    public boolean isOpen() {
        return getMenuWidth() > 0 && offset >= getMenuWidth();
    }

    void open() {
        setOffset(getMenuWidth());
    }

    void close() {
        setOffset(0);
    }

    /** At the end of a swipe: open when past half the menu, else close. */
    void settle() {
        if (offset * 2 >= getMenuWidth()) {
            open();
        } else {
            close();
        }
    }
}
