package com.tencent.movieticket.show.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ShowChooseSectionActivity$2 implements View.OnClickListener {
    final ShowChooseSectionActivity activity;

    ShowChooseSectionActivity$2(ShowChooseSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        NBSEventTrace.onClickEvent(view);
        // Retry reruns the same request. loadSections shows the loading view again.
        activity.loadSections();
    }
}
