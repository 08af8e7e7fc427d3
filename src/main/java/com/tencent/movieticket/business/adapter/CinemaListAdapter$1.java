package com.tencent.movieticket.business.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.cinema.detail.CinemaDetailActivity;
import com.tencent.movieticket.business.data.Cinema;

/**
 * Opens the cinema detail page for the tapped poster. The cinema is fixed when the listener is
 * created. The schedule comes from the view's tag, which is set alongside the listener.
 */
class CinemaListAdapter$1 implements View.OnClickListener {

    final CinemaListAdapter adapter;
    final Cinema cinema;

    CinemaListAdapter$1(CinemaListAdapter adapter, Cinema cinema) {
        this.adapter = adapter;
        this.cinema = cinema;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        NBSEventTrace.onClickEvent(view);
        Cinema.sche sche = (Cinema.sche) view.getTag();
        // 跳转场次详情
        CinemaDetailActivity.start(adapter.context, cinema.name, "" + cinema.id, sche.id, null);
    }
}
