package com.tencent.movieticket.business.mall;

import android.view.View;
import android.widget.AbsListView;

class MallListActivity$9 implements AbsListView.OnScrollListener {

    final MallListActivity activity;

    MallListActivity$9(final MallListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Acts only when scrolling stops (0 is SCROLL_STATE_IDLE) and the last adapter item is
        // visible.
        if (scrollState == 0) {
            // Load the next page once the last item is shown
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                final View lastChild = view.getChildAt(view.getChildCount() - 1);
                final int[] location_y = new int[2];
                // getLocationOnScreen fills x then y. Only the y coordinate is compared.
                lastChild.getLocationOnScreen(location_y);
                final int top = location_y[1];
                if (view.getLastVisiblePosition() != this.activity.lastPosition && this.activity.lastTop != top) {
                    if (this.activity.hasMore) {
                        // This view acts as the loading-more indicator. The goods callback hides
                        // it.
                        this.activity.emptyView.setVisibility(View.VISIBLE);
                        // Page is incremented before the request, so loadGoods fetches the next
                        // page.
                        ++this.activity.page;
                        this.activity.loadGoods();
                    }
                    this.activity.lastPosition = view.getLastVisiblePosition();
                    this.activity.lastTop = top;
                    return;
                }
                if (view.getLastVisiblePosition() == this.activity.lastPosition && this.activity.lastTop == top) {
                    return;
                }
            }
            this.activity.lastPosition = 0;
            this.activity.lastTop = 0;
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
    }
}
