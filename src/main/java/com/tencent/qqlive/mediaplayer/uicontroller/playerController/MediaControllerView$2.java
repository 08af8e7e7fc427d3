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

  MediaControllerView$2(MediaControllerView paramMediaControllerView)
  {
    this.this$0 = paramMediaControllerView;
  }

  @Override
  @Instrumented
  public void onClick(View paramView)
  {
    VdsAgent.onClick(this, paramView);
    NBSEventTrace.onClickEvent(paramView);
    Toast localToast = Toast.makeText(this.this$0.mContext.getApplicationContext(), "正在截图", Toast.LENGTH_SHORT);
    localToast.setGravity(Gravity.CENTER, 0, 0);
    if (!(localToast instanceof Toast))
      localToast.show();
    else
      VdsAgent.showToast(localToast);
    this.this$0.mPlayListener.CaptureImage("/sdcard/tencent/capture/aaa", "sssss.png");
  }
}
