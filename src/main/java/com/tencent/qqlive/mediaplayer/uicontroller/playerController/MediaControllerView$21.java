/*
 * Opens the definition panel unless the player is idle or mDefnLayout is null. It hides the
 * controls, slides the panel in and sets mFixController. It then cancels the pending auto-hide and
 * banner-hide messages and queues message 8, so dealview runs after 5000 ms.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MediaControllerView$21
  implements View.OnClickListener
{
  final MediaControllerView this$0;

  MediaControllerView$21(MediaControllerView controller)
  {
    this.this$0 = controller;
  }

  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    NBSEventTrace.onClickEvent(view);
    if ((this.this$0.mVideoState == MediaControllerView.VideoState.PLAY_IDLE) || (this.this$0.mDefnLayout == null))
      return;
    this.this$0.hideController();
    // Type 0 is Animation.ABSOLUTE, so the panel moves from 300 px right of its place to its
    // place, with no vertical motion, over the 100 ms set below.
    this.this$0.mFadeInAnim = new TranslateAnimation(0, 300.0F, 0, 0.0F, 0, 0.0F, 0, 0.0F);
    this.this$0.mFadeInAnim.reset();
    this.this$0.mFadeInAnim.setDuration(100L);
    this.this$0.mDefnLayout.setVisibility(View.VISIBLE);
    this.this$0.mDefnLayout.setAnimation(this.this$0.mFadeInAnim);
    this.this$0.mFadeInAnim.startNow();
    this.this$0.mFixController = true;
    this.this$0.hideController();
    // Removing code 1 stops a queued auto-hide while the panel is open.
    this.this$0.mHandler.removeMessages(1);
    if (this.this$0.mHaveBannar)
    {
      this.this$0.mBannarLayout.setVisibility(View.GONE);
      this.this$0.mHandler.removeMessages(5);
    }
    this.this$0.mHandler.sendEmptyMessageDelayed(8, 5000L);
  }
}
