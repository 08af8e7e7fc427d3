/*
 * Toggles bullet comments on each click. mIsBullet selects the label, text color and asset
 * background that mDanmu gets, then flips, and the play listener is told to stop or start danmu.
 * Both paths end with resetMessage for message 1 and 5000 ms.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.graphics.Color;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.qqlive.mediaplayer.uicontroller.Utils;

class MediaControllerView$24
  implements View.OnClickListener
{
  final MediaControllerView this$0;

  MediaControllerView$24(MediaControllerView controller)
  {
    this.this$0 = controller;
  }

  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    NBSEventTrace.onClickEvent(view);
    // Assets are scaled to four fifths of the screen density; for example, density 2.0 gives 1.6.
    float scale = Utils.sDensity * 4.0F / 5.0F;
    if (this.this$0.mIsBullet)
    {
      this.this$0.mDanmu.setText("弹幕");
      // -1 is the ARGB int for opaque white.
      this.this$0.mDanmu.setTextColor(-1);
      this.this$0.mDanmu.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS("bullet_off.png", Utils.DIRECTORY.COMMON, this.this$0.mContext, scale));
      this.this$0.mIsBullet = false;
      if (this.this$0.mPlayListener != null)
        this.this$0.mPlayListener.stopDanmu();
    }
    else
    {
      this.this$0.mDanmu.setText("     弹幕");
      this.this$0.mDanmu.setTextColor(Color.rgb(255, 112, 0));
      this.this$0.mDanmu.setBackgroundDrawable(Utils.DRAWABLEFROMASSETS("bullet_on.png", Utils.DIRECTORY.COMMON, this.this$0.mContext, scale));
      this.this$0.mIsBullet = true;
      // Turning on starts danmu only in full screen, while turning off always calls stopDanmu when
      // a listener exists.
      if ((this.this$0.mPlayListener != null) && (this.this$0.mIsfullScreen))
        this.this$0.mPlayListener.startDanmu();
    }
    this.this$0.resetMessage(1, 5000L);
  }
}
