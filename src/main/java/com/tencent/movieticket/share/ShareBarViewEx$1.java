package com.tencent.movieticket.share;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ShareBarViewEx$1 implements View.OnClickListener {

    final ShareBarViewEx shareBarView;

    ShareBarViewEx$1(ShareBarViewEx shareBarViewEx) {
        this.shareBarView = shareBarViewEx;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        NBSEventTrace.onClickEvent(view);
        // listener is package-private on ShareBarViewEx and read at click time; with none set,
        // tapping close does nothing.
        if (this.shareBarView.listener != null) {
            this.shareBarView.listener.onClose();
        }
    }
}
