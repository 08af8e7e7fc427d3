package com.tencent.movieticket.business.mall;

import android.view.View;

import com.tencent.movieticket.business.data.MallGoodsInfo;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.StoreGetGoodsRequest;
import com.tencent.movieticket.net.bean.StoreGetGoodsResponse;

import java.util.List;

class MallListActivity$4 extends ApiManager.ApiListener {

    final MallListActivity activity;

    MallListActivity$4(final MallListActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs for every goods response. Both refresh views are completed whichever is visible. The
     * footer indicator shown while paging is hidden.
     */
    public boolean onGoodsLoaded(final Object obj, final ApiManager.ErrorStatus es, final StoreGetGoodsRequest req, final StoreGetGoodsResponse resp) {
        activity.loadingView.hideLoading();
        if (activity.gridRefreshView != null) {
            activity.gridRefreshView.refreshComplete();
        }
        if (activity.listRefreshView != null) {
            activity.listRefreshView.refreshComplete();
        }
        if (activity.emptyView.getVisibility() == View.VISIBLE) {
            activity.emptyView.setVisibility(View.GONE);
        }
        // Results are appended to goodsList. A failed or empty response sets hasMore to false,
        // which stops further scroll paging.
        if (resp != null && resp.isSucceed() && resp.Result.Data != null) {
            final List<MallGoodsInfo> list = resp.Result.Data.goodsList;
            activity.goodsList.addAll(list);
            // Paging ends when the accumulated count reaches the total, e.g. two pages of 20 with
            // a total of 40.
            if (activity.goodsList.size() >= resp.Result.Data.total) {
                activity.hasMore = false;
            }
            if (activity.page == 1) {
                activity.gridView.scrollTo(0, 0);
            }
            activity.adapter.notifyDataSetChanged();
            // The empty state appears only when nothing has been accumulated at all.
            if (activity.goodsList.size() == 0) {
                activity.loadingView.showEmpty();
            }
        }
        else {
            activity.hasMore = false;
        }
        return false;
    }

    @Override
    public boolean onComplete(final Object obj, final ApiManager.ErrorStatus es, final Object req, final Object resp) {
        return onGoodsLoaded(obj, es, (StoreGetGoodsRequest) req, (StoreGetGoodsResponse) resp);
    }
}
