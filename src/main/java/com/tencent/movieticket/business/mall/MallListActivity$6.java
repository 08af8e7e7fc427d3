package com.tencent.movieticket.business.mall;

import android.view.View;

import com.tencent.movieticket.business.view.MallListScreenView;
import com.tendcloud.tenddata.TCAgent;

class MallListActivity$6 implements MallListScreenView.onIpOrTypeOrOrderChecked {

    final MallListActivity activity;

    MallListActivity$6(final MallListActivity activity) {
        this.activity = activity;
    }

    /**
     * Every filter change resets page to 1, clears the list and sets hasMore. Without this, new
     * results would append to the old ones. pullRefreshing stays false, so the overlay shows.
     */
    @Override
    public void onIpChecked(final int ipId) {
        TCAgent.onEvent(this.activity, "8101", "" + ipId);
        this.activity.catId = ipId;
        this.activity.goodsList.clear();
        this.activity.page = 1;
        this.activity.hasMore = true;
        this.activity.loadGoods();
    }

    @Override
    public void onTypeChecked(final int typeId) {
        TCAgent.onEvent(this.activity, "8102", "" + typeId);
        this.activity.typeId = typeId;
        this.activity.goodsList.clear();
        this.activity.page = 1;
        this.activity.hasMore = true;
        this.activity.loadGoods();
    }

    @Override
    public void onOrderChecked(final String fieldName, final String order) {
        TCAgent.onEvent(this.activity, "8103", fieldName + "_" + order);
        this.activity.sortField = fieldName;
        this.activity.sortType = order;
        this.activity.page = 1;
        this.activity.hasMore = true;
        this.activity.goodsList.clear();
        this.activity.loadGoods();
    }

    @Override
    public void onArrowToggled(final boolean isArrowUp) {
        this.activity.listMode = isArrowUp;
        if (isArrowUp) {
            this.activity.listView.setAdapter(this.activity.adapter);
            this.activity.listRefreshView.setVisibility(View.VISIBLE);
            this.activity.gridRefreshView.setVisibility(View.GONE);
        }
        else {
            this.activity.listRefreshView.setVisibility(View.GONE);
            this.activity.gridRefreshView.setVisibility(View.VISIBLE);
        }
        this.activity.adapter.notifyDataSetChanged();
    }
}
