/*
 * Runs the controller's queued UI work by message code. Code 1 auto-hides the controls, 3 redraws
 * the time labels, 4 to 8 call the owning view's update, banner and dealview methods, and 9 to 11
 * turn DLNA mode on or off. A null message or any other code does nothing.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MediaControllerView$16 extends Handler
{
  final MediaControllerView this$0;

  MediaControllerView$16(MediaControllerView controller)
  {
    this.this$0 = controller;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    if (msg == null)
      return;
    switch (msg.what)
    {
    case 1:
      // Auto-hide is skipped while the seek bar is being dragged or DLNA is showing; otherwise the
      // banner hide (code 5) is queued 3000 ms after the controls hide.
      if ((!this.this$0.mIsSeeking) && (!this.this$0.mIsDlnaShowing))
      {
        this.this$0.hideController();
        this.this$0.mHandler.sendEmptyMessageDelayed(5, 3000L);
      }
      return;
    case 3:
      // Both labels get zero-padded minutes and seconds; for example mMin 3 and mSec 7 become
      // 03:07.
      this.this$0.mCurrentPlayTime.setText(String.format("%02d:%02d", this.this$0.mMin, this.this$0.mSec));
      this.this$0.mCurrentPlayTimeBefore.setText(String.format("%02d:%02d", this.this$0.mMin, this.this$0.mSec));
      return;
    case 4:
      this.this$0.updateUI();
      return;
    case 5:
      this.this$0.hideBannar();
      return;
    case 6:
      this.this$0.updateBANNAR();
      return;
    case 7:
      this.this$0.updateBANNARDownload(msg.arg1);
      return;
    case 8:
      this.this$0.dealview();
      return;
    case 9:
      // Code 9 calls preLoading and then falls through to the code 10 steps.
      this.this$0.mPlayListener.preLoading();
      // falls through
    case 10:
      this.this$0.mIsDlnaShowing = true;
      this.this$0.mMaxVolume = 100;
      if (this.this$0.mHaveBannar)
        this.this$0.mBannarLayout.setVisibility(View.GONE);
      this.this$0.mDlna.setVisibility(View.GONE);
      return;
    case 11:
      this.this$0.mIsDlnaShowing = false;
      // Stream type 3 is AudioManager.STREAM_MUSIC, so mMaxVolume goes from the fixed 100 to the
      // device's media-stream maximum.
      this.this$0.mMaxVolume = this.this$0.mAudioManager.getStreamMaxVolume(3);
      if (this.this$0.mHaveBannar)
        this.this$0.mBannarLayout.setVisibility(View.VISIBLE);
      this.this$0.mDlna.setVisibility(View.VISIBLE);
      return;
    default:
      return;
    }
  }
}
