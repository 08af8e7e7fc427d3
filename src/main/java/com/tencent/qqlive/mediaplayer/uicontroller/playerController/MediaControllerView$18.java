package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class MediaControllerView$18
  implements SeekBar.OnSeekBarChangeListener
{
  final MediaControllerView this$0;

  MediaControllerView$18(MediaControllerView paramMediaControllerView)
  {
    this.this$0 = paramMediaControllerView;
  }

  @Override
  public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      int i = (int)(paramSeekBar.getProgress() / 10 * this.this$0.mPlayListener.getTotlePlayTime()) / 100 / 1000;
      int j = i / 60;
      int k = i % 60;
      this.this$0.setCurrentTime(j, k);
      this.this$0.mHandler.sendEmptyMessage(3);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar paramSeekBar)
  {
    this.this$0.mIsSeeking = true;
  }

  @Override
  @Instrumented
  public void onStopTrackingTouch(SeekBar paramSeekBar)
  {
    VdsAgent.onStopTrackingTouch(this, paramSeekBar);
    this.this$0.mIsSeeking = false;
    if ((this.this$0.mPlayListener != null) && (this.this$0.mPlayListener.getVideoInfoUI() != null) && (this.this$0.mPlayListener.getVideoInfoUI().getmPlayType() == 1))
    {
      this.this$0.mPlaySeekBar.setProgress(0);
    }
    else if (this.this$0.mVideoState == MediaControllerView.VideoState.PLAY_END)
    {
      if (this.this$0.mPlayListener != null)
        this.this$0.mPlayListener.reOpen(paramSeekBar.getProgress() / 10 * this.this$0.mLastTotleTime / 100, null, null, null);
      this.this$0.mVideoState = MediaControllerView.VideoState.PLAY_IDLE;
    }
    else
    {
      paramSeekBar.getProgress();
      this.this$0.mPlayListener.getTotlePlayTime();
      this.this$0.mPlayListener.seekPlayOnClick((int)(paramSeekBar.getProgress() / 10 * this.this$0.mPlayListener.getTotlePlayTime()) / 100);
      this.this$0.resetMessage(1, 5000L);
    }
  }
}
