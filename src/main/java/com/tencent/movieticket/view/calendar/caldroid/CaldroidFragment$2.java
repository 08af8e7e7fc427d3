package com.tencent.movieticket.view.calendar.caldroid;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CaldroidFragment$2
  implements View.OnClickListener
{
  final CaldroidFragment this$0;

  CaldroidFragment$2(CaldroidFragment fragment) {
    this.this$0 = fragment;
  }

  /**
   * Reports the click to the tracing agent before turning the page forward.
   */
  @Override
  public void onClick(View view)
  {
    NBSEventTrace.onClickEvent(view);
    this.this$0.goToNextPage();
  }
}
