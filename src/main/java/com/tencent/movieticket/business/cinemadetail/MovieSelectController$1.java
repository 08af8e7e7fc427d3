package com.tencent.movieticket.business.cinemadetail;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Close-button handler. It asks the listener to dismiss the panel with animated set to true. With
 * no listener set, the tap does nothing.
 */
class MovieSelectController$1
  implements View.OnClickListener
{
  final MovieSelectController controller;

  MovieSelectController$1(MovieSelectController controller)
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
      this.controller.dismissListener.onDismissAnimated(this.controller.container, true);
    }
  }
}
