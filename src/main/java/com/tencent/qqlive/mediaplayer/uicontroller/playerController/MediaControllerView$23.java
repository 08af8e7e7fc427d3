/*
 * Handles the back button by orientation. When Utils.getScreenOrientation returns 1, it only
 * reports BACK_CLICK. In any other orientation it clears mIsfullScreen, reports
 * BACK_CLICK_ON_FULLSCREEN and asks the listener to leave full screen. With no play listener the
 * click only reaches the instrumentation hooks.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import edu.velnero.tinyplayer.uicontroller.UIconfig;
import com.tencent.qqlive.mediaplayer.uicontroller.Utils;

class MediaControllerView$23
  implements View.OnClickListener
{
  final MediaControllerView this$0;

  MediaControllerView$23(MediaControllerView controller)
  {
    this.this$0 = controller;
  }

  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    NBSEventTrace.onClickEvent(view);
    if (Utils.getScreenOrientation(this.this$0.mContext) == 1)
    {
      if (this.this$0.mPlayListener != null)
        this.this$0.mPlayListener.UIClickResponse(UIconfig.RESPANSESTATE.BACK_CLICK);
    }
    else if (this.this$0.mPlayListener != null)
    {
      this.this$0.mIsfullScreen = false;
      this.this$0.mPlayListener.UIClickResponse(UIconfig.RESPANSESTATE.BACK_CLICK_ON_FULLSCREEN);
      this.this$0.mPlayListener.exitFullScreen();
    }
  }
}
