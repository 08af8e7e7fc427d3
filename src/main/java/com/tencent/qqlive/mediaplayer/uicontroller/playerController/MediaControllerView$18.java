/*
 * Listens to the playback seek bar. While the user drags, it shows the matching time through
 * message 3. When the drag ends, it resets the bar, reopens a finished video, or seeks. mIsSeeking
 * blocks the handler's auto-hide during the drag.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class MediaControllerView$18
  implements SeekBar.OnSeekBarChangeListener
{
  final MediaControllerView this$0;

  MediaControllerView$18(MediaControllerView controller)
  {
    this.this$0 = controller;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    if (fromUser)
    {
      // For example, progress 500 and a total of 120000 give 500/10 = 50, then 50*120000/100 =
      // 60000, then /1000 = 60 seconds, so minutes 1 and seconds 0. The /10 is integer division,
      // so progress 505 gives the same result.
      int totalSeconds = (int)(seekBar.getProgress() / 10 * this.this$0.mPlayListener.getTotlePlayTime()) / 100 / 1000;
      int minutes = totalSeconds / 60;
      int seconds = totalSeconds % 60;
      this.this$0.setCurrentTime(minutes, seconds);
      this.this$0.mHandler.sendEmptyMessage(3);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
    this.this$0.mIsSeeking = true;
  }

  @Override
  @Instrumented
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    VdsAgent.onStopTrackingTouch(this, seekBar);
    this.this$0.mIsSeeking = false;
    // For play type 1 nothing is sought; the bar just snaps back to 0.
    if ((this.this$0.mPlayListener != null) && (this.this$0.mPlayListener.getVideoInfoUI() != null) && (this.this$0.mPlayListener.getVideoInfoUI().getmPlayType() == 1))
    {
      this.this$0.mPlaySeekBar.setProgress(0);
    }
    else if (this.this$0.mVideoState == MediaControllerView.VideoState.PLAY_END)
    {
      if (this.this$0.mPlayListener != null)
        this.this$0.mPlayListener.reOpen(seekBar.getProgress() / 10 * this.this$0.mLastTotleTime / 100, null, null, null);
      this.this$0.mVideoState = MediaControllerView.VideoState.PLAY_IDLE;
    }
    else
    {
      seekBar.getProgress();
      this.this$0.mPlayListener.getTotlePlayTime();
      // This is the same scaling as in onProgressChanged but without the /1000. Message 1 then
      // queues the controls' auto-hide.
      this.this$0.mPlayListener.seekPlayOnClick((int)(seekBar.getProgress() / 10 * this.this$0.mPlayListener.getTotlePlayTime()) / 100);
      this.this$0.resetMessage(1, 5000L);
    }
  }
}
