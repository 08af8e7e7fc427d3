/*
 * Adds a horizontal swipe gesture on top of ListView's own vertical touch handling. setAdapter
 * wraps the caller's adapter in MenuAdapter, which hands out SwipeMenuLayout rows, each built with
 * a fresh SwipeMenu from the creator. onInterceptTouchEvent records the down point and the row
 * under it, closing any other open row. It takes over the gesture once horizontal travel beats
 * both the touch slop and the vertical travel, and onTouchEvent then slides that row and settles
 * it on release. touchRow, openRow, startOffset and swiping carry state between these calls.
 */
package com.tencent.movieticket.business.view.pullandswipelist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left under a horizontal swipe to show a menu (made by the
 * SwipeMenuCreator) behind them. A tap on a menu item of an open row reaches the
 * OnMenuItemClickListener with the row's position and the item's index; only one row is open at a
 * time.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * When false, interception falls straight through to ListView, so no swipe starts.
     */
    private boolean swipeEnable = true;
    /**
     * The platform's scaled minimum distance before a move counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * The row under the current gesture's down event; null when the down hit no wrapped row.
     */
    private SwipeMenuLayout touchRow;
    /**
     * The row left open by the last swipe; it is closed by the next down elsewhere or after a menu
     * item click.
     */
    private SwipeMenuLayout openRow;
    /**
     * The row's offset at the down, so a swipe on an already open row continues from where it
     * stands.
     */
    private int startOffset;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter stays null; any other is wrapped, and getWrappedAdapter gives back the
        // caller's.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchRow = rowAt(ev.getX(), ev.getY());
                startOffset = touchRow == null ? 0 : touchRow.getOffset();
                // Keeps a single row open: a down on another row, or outside any row, closes the
                // open one first.
                if (openRow != null && openRow != touchRow) {
                    openRow.close();
                    openRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // With a slop of 16, a move of dx=-30, dy=10 starts a swipe, while dx=-30, dy=40
                // leaves the gesture to vertical scrolling.
                if (touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    // Stops ancestors from taking the gesture while the row is dragged; it is
                    // released again on up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Until a swipe has been intercepted, ListView handles scrolling, clicks and flings as
        // usual.
        if (!swiping || touchRow == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Leftward drags grow the offset: with startOffset 0 and a down at x=300, a move
                // to x=220 gives 80. setOffset clamps this between 0 and the menu width.
                touchRow.setOffset(startOffset + (int) (downX - ev.getX()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchRow.settle();
                // Only a row that settled fully open is remembered as the open one.
                openRow = touchRow.isOpen() ? touchRow : null;
                swiping = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives an adapter position; subtracting the first visible position turns
        // it into a child index.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /** Wraps each row view of the caller's adapter in a SwipeMenuLayout with its own menu. */
    private class MenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            View content;
            // A reused row is closed and its old content view is offered back to the caller's
            // adapter. Only a new row calls the creator, so each row's menu is built once.
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                row.close();
                content = adapter.getView(position, row.getContentView(), parent);
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                SwipeMenuView menuView = new SwipeMenuView(menu, SwipeMenuListView.this);
                menuView.setOnSwipeItemClickListener(this);
                row = new SwipeMenuLayout(getContext(), menuView);
                content = adapter.getView(position, null, parent);
            }
            row.setContentView(content);
            row.setPosition(position);
            return row;
        }

        @Override
        public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
            if (onMenuItemClickListener != null) {
                // The position comes from SwipeMenuLayout.setPosition, called in getView.
                onMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
            }
            if (openRow != null) {
                openRow.close();
                openRow = null;
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row is a SwipeMenuLayout, so the wrapped adapter's own view types are not
            // passed on, and the type count below matches.
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
