package com.tencent.movieticket.view.calendar.caldroid;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CaldroidFragment$1
  implements View.OnClickListener
{
  final CaldroidFragment this$0;

  CaldroidFragment$1(CaldroidFragment paramCaldroidFragment) {
    this.this$0 = paramCaldroidFragment;
  }

  /**
   * Reports the click to the tracing agent before turning the page back.
   */
  @Override
  public void onClick(View paramView)
  {
    NBSEventTrace.onClickEvent(paramView);
    this.this$0.goToPreviousPage();
  }
}
