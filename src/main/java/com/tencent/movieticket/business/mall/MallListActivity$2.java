package com.tencent.movieticket.business.mall;

import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

class MallListActivity$2 implements PullRefreshMoreFrameLayout.PullRefreshHandler {

    final MallListActivity activity;

    MallListActivity$2(final MallListActivity activity) {
        this.activity = activity;
    }

    /**
     * Grid pull-to-refresh restarts at page 1. Load-more stays empty because paging is driven by
     * the scroll listener.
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
