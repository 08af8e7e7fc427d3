/*
 * Enters full screen on click. With a play listener set, it calls fullScreenOnClick and sets
 * mIsfullScreen, which the bullet toggle in MediaControllerView$24 checks before it starts danmu.
 * With no listener, nothing changes.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MediaControllerView$20
  implements View.OnClickListener
{
  final MediaControllerView this$0;

  MediaControllerView$20(MediaControllerView controller)
  {
    this.this$0 = controller;
  }

  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    NBSEventTrace.onClickEvent(view);
    if (this.this$0.mPlayListener != null)
    {
      this.this$0.mPlayListener.fullScreenOnClick();
      this.this$0.mIsfullScreen = true;
    }
  }
}
