/*
 * A capture button listener that shows a short centered toast and then asks the play listener to
 * save a capture under a fixed directory and file name.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MediaControllerView$2
  implements View.OnClickListener
{
  final MediaControllerView this$0;

  MediaControllerView$2(MediaControllerView controller)
  {
    this.this$0 = controller;
  }

  @Override
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    NBSEventTrace.onClickEvent(view);
    Toast toast = Toast.makeText(this.this$0.mContext.getApplicationContext(), "正在截图", Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    // toast is declared as Toast and makeText returns an instance, so this test routes it to
    // VdsAgent.showToast rather than show().
    if (!(toast instanceof Toast))
      toast.show();
    else
      VdsAgent.showToast(toast);
    this.this$0.mPlayListener.CaptureImage("/sdcard/tencent/capture/aaa", "sssss.png");
  }
}
