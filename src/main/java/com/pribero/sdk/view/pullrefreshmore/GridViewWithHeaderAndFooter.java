/*
 * Wraps whatever adapter is set in an adapter that appends the footer views after the items, so
 * the GridView itself never sees the original adapter. The item count is padded up to whole rows
 * with invisible fillers, then each footer takes one row: its first cell is a holder measured as
 * wide as the grid, and the rest are invisible fillers. Adding or removing a footer wraps the
 * stored adapter again, and data changes still reach the grid because observers are registered on
 * the wrapped adapter.
 */
package com.pribero.sdk.view.pullrefreshmore;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that can show footer views below its items, each over the full width: a footer takes
 * a whole row, its first cell holding the view and the other cells left empty. Item positions stay
 * as the adapter gives them.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Footers in the order they were added, which is their order below the items; the wrapper
     * reads this list live.
     */
    private final List<View> footers = new ArrayList<>();
    /**
     * Kept so the wrapper can be rebuilt when footers change.
     */
    private ListAdapter originalAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFooterView(View view) {
        // Adding a footer that is already present does nothing.
        if (!footers.contains(view)) {
            footers.add(view);
            // With no adapter set yet nothing is rebuilt; the footers show once setAdapter is
            // called.
            resetAdapter();
        }
    }

    public boolean removeFooterView(View view) {
        boolean removed = footers.remove(view);
        if (removed) {
            resetAdapter();
        }
        return removed;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        originalAdapter = adapter;
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
    }

    private void resetAdapter() {
        if (originalAdapter != null) {
            setAdapter(originalAdapter);
        }
    }

    /**
     * Falls back to 1 when the grid reports no positive column count.
     */
    private int columns() {
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    /**
     * Lays its child out across the whole width of the grid.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the cell width the grid asks for and measures as wide as the grid's content
            // area; before the grid has been measured the requested width is kept.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            View child = getChildAt(0);
            if (child != null) {
                // The child is placed at its own measured size from the holder's origin.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    private class FooterAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        /** Item count rounded up to whole rows, so the footers start on a row of their own. */
        private int paddedItemCount() {
            int n = adapter.getCount();
            int c = columns();
            // Example: 7 items in 3 columns gives (7 + 2) / 3 × 3 = 9, so positions 7 and 8 are
            // fillers.
            return (n + c - 1) / c * c;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            // Each footer adds a whole row of cells; 9 padded items and 2 footers in 3 columns
            // give 15.
            return paddedItemCount() + footers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the items, fillers and footer cells alike, have no item (null) and id
            // -1.
            return position < adapter.getCount() ? adapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < adapter.getCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < adapter.getCount()) {
                return adapter.getItemViewType(position);
            }
            // Fillers and footer holders are kept out of view recycling, so they are never handed
            // to the wrapped adapter as convertView.
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                return adapter.getView(position, convertView, parent);
            }
            int footerStart = paddedItemCount();
            if (position < footerStart) {
                // An empty cell that fills the last row of items.
                View filler = new View(parent.getContext());
                filler.setVisibility(INVISIBLE);
                filler.setMinimumHeight(0);
                return filler;
            }
            // Example with 9 padded items and 3 columns: position 12 gives offset 3, so footer
            // index 1 in the first cell of its row, and position 13 a filler for that footer.
            int offset = position - footerStart;
            View footer = footers.get(offset / columns());
            if (offset % columns() == 0) {
                ViewGroup holder = new FullWidthLayout(parent.getContext());
                // A view can have only one parent and each call builds a new holder, so the footer
                // is detached from any earlier holder first.
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                holder.addView(footer);
                return holder;
            }
            // The other cells of a footer row keep the footer's height.
            View filler = new View(parent.getContext());
            filler.setVisibility(INVISIBLE);
            // The footer's height is 0 until it has been laid out.
            filler.setMinimumHeight(footer.getHeight());
            return filler;
        }

        @Override
        public boolean isEmpty() {
            // Empty only when there are neither items nor footers.
            return adapter.isEmpty() && footers.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because fillers and footer cells are disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < adapter.getCount()) {
                return adapter.isEnabled(position);
            }
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its data changes refresh the grid
            // with the counts recomputed.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
