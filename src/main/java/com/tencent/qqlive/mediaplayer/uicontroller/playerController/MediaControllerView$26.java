/*
 * Opens the more panel on click. In the PLAY_IDLE state the click is ignored; otherwise the
 * controls are hidden first and then showMore is called.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MediaControllerView$26
  implements View.OnClickListener
{
  final MediaControllerView this$0;

  MediaControllerView$26(MediaControllerView controller)
  {
    this.this$0 = controller;
  }

  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    NBSEventTrace.onClickEvent(view);
    if (this.this$0.mVideoState == MediaControllerView.VideoState.PLAY_IDLE)
      return;
    this.this$0.hideController();
    this.this$0.showMore();
  }
}
