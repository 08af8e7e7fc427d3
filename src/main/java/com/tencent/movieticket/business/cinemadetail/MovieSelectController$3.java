package com.tencent.movieticket.business.cinemadetail;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Confirm handler. It hands the listener the schedules stored by the last bind, which are null if
 * bind never ran.
 */
class MovieSelectController$3
  implements View.OnClickListener
{
  final MovieSelectController controller;

  MovieSelectController$3(MovieSelectController controller)
  {
    this.controller = controller;
  }
  
  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    NBSEventTrace.onClickEvent(view);
    if (this.controller.dismissListener != null) {
      this.controller.dismissListener.onSelectDays(this.controller.container, this.controller.schedules);
    }
  }
}
