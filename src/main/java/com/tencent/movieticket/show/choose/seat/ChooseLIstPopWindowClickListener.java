/*
 * Forwards a click on a view of the section pop-up window to that window's listener as a close
 * request, after reporting the click to the instrumentation agent.
 */
package com.tencent.movieticket.show.choose.seat;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ChooseLIstPopWindowClickListener implements View.OnClickListener {

    final ChooseLIstPopWindow outer;

    ChooseLIstPopWindowClickListener(ChooseLIstPopWindow outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (outer.listener != null) outer.listener.onClose();
    }
}
