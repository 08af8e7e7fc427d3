package com.tencent.movieticket.show.fragment;

import android.view.View;

import com.tencent.movieticket.base.page.BaseFragment;

/**
 * Base of the show fragments. A subclass calls initialize() from onCreateView once its views are
 * found; the hooks it overrides then run in this order: data, views, empty view, adapter,
 * listeners, the first load, and the header refresh.
 */
public abstract class ShowBaseFragment extends BaseFragment implements View.OnClickListener {

    protected void initialize() {
        initData();
        initViews();
        initEmptyView();
        initAdapter();
        initListeners();
        bindListeners();
        loadInitialData();
        loadData();
        refreshHeader();
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void initEmptyView() {
    }

    protected void initAdapter() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void loadInitialData() {
    }

    protected void loadData() {
    }

    protected void refreshHeader() {
    }

    @Override
    public abstract void onClick(View v);
}
