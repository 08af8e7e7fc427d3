/*
 * Handles a click on one definition entry. The clicked view's id picks an entry of mDefnInfoUIs,
 * and that entry's definition goes to upDateDefn and then to reOpen, so playback restarts at the
 * current position with that definition. dealview runs last, even when no play listener is set.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MediaControllerView$15
  implements View.OnClickListener
{
  final MediaControllerView this$0;

  MediaControllerView$15(MediaControllerView controller)
  {
    this.this$0 = controller;
  }

  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    NBSEventTrace.onClickEvent(view);
    // All three links are checked because upDateDefn needs the listener's definition list; if any
    // is null only this list update is skipped.
    if ((this.this$0.mPlayListener != null) && (this.this$0.mPlayListener.getVideoInfoUI() != null) && (this.this$0.mPlayListener.getVideoInfoUI().getmDefnList() != null))
      this.this$0.upDateDefn(this.this$0.mPlayListener.getVideoInfoUI().getmDefnList(), this.this$0.mDefnInfoUIs.get(view.getId()).getmDefn());
    if (this.this$0.mPlayListener != null)
    {
      this.this$0.mIsChangeDefn = true;
      // getPlayPostion is cast to int because reOpen takes an int start position here.
      this.this$0.mPlayListener.reOpen((int)this.this$0.mPlayListener.getPlayPostion(), null, this.this$0.mDefnInfoUIs.get(view.getId()).getmDefn(), null);
    }
    this.this$0.dealview();
  }
}
