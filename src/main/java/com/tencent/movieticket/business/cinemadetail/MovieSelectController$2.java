package com.tencent.movieticket.business.cinemadetail;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Handler for the arrow view. It dismisses through plain onDismiss, unlike the close button, which
 * passes animated true.
 */
class MovieSelectController$2
  implements View.OnClickListener
{
  final MovieSelectController controller;

  MovieSelectController$2(MovieSelectController controller)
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
      this.controller.dismissListener.onDismiss(this.controller.container);
    }
  }
}
