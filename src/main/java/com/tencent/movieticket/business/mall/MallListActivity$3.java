package com.tencent.movieticket.business.mall;

import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

class MallListActivity$3 implements PullRefreshMoreFrameLayout.PullRefreshHandler {

    final MallListActivity activity;

    MallListActivity$3(final MallListActivity activity) {
        this.activity = activity;
    }

    /**
     * List pull-to-refresh does the same as the grid one: restart at page 1 with the overlay
     * suppressed.
     */
    @Override
    public void onRefresh(final PullRefreshMoreFrameLayout pullRefreshLayout) {
        activity.page = 1;
        activity.goodsList.clear();
        activity.hasMore = true;
        activity.pullRefreshing = true;
        activity.loadGoods();
    }

    @Override
    public void onLoadMore(final PullRefreshMoreFrameLayout pullRefreshLayout) {
    }
}
