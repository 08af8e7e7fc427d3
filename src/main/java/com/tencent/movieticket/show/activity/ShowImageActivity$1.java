/*
 * Click listener that sends the click to both analytics agents and then finishes the
 * ShowImageActivity passed to its constructor.
 */
package com.tencent.movieticket.show.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ShowImageActivity$1 implements View.OnClickListener {
    final ShowImageActivity activity;

    ShowImageActivity$1(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        NBSEventTrace.onClickEvent(view);
        activity.finish();
    }
}
