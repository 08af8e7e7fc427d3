package com.tencent.movieticket.business.mall;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MallListActivity$1 implements View.OnClickListener {

    final MallListActivity activity;

    MallListActivity$1(final MallListActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        // Retry reloads both the filter conditions and the current page, with the overlay shown.
        // The page number is unchanged.
        activity.loadingView.showLoading();
        activity.loadConditions();
        activity.loadGoods();
    }
}
