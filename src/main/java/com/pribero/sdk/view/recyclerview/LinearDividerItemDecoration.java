package com.pribero.sdk.view.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a list with a LinearLayoutManager: every item gets extra room at its right and
 * bottom, and every item but the last is followed by a gap in the list's direction.
 */
public class LinearDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int right;
    private final int bottom;
    private final int gap;

    /**
     * @param right  pixels added at each item's right
     * @param bottom pixels added below each item
     * @param gap    pixels between two items
     */
    public LinearDividerItemDecoration(int right, int bottom, int gap) {
        this.right = right;
        this.bottom = bottom;
        this.gap = gap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        boolean last = position == RecyclerView.NO_POSITION || position >= count - 1;
        boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
        int after = last ? 0 : gap;
        outRect.set(0, 0, right + (horizontal ? after : 0), bottom + (horizontal ? 0 : after));
    }
}
