/*
 * A click listener whose onClick only reports the click to the VdsAgent and NBSEventTrace
 * instrumentation hooks and changes nothing in the owning MediaControllerView.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MediaControllerView$1
  implements View.OnClickListener
{
  final MediaControllerView this$0;

  MediaControllerView$1(MediaControllerView controller)
  {
    this.this$0 = controller;
  }

  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    NBSEventTrace.onClickEvent(view);
  }
}
