package com.tencent.street;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callback: arg1 0 sets the camera point, then hands a new view for panoramaId to the
 * listener; arg1 1 reports a load failure.
 */
final class StreetViewShow$2
  implements Handler.Callback
{
  StreetViewShow viewShow;
  private float pointX;
  private float pointY;
  private String panoramaId;

  @Override
  public final boolean handleMessage(Message paramMessage)
  {
    switch (paramMessage.arg1)
    {
    case 0:
      CameraController.getInstance().setPointX(this.pointX);
      CameraController.getInstance().setPointY(this.pointY);
      this.viewShow.listener.onViewReady(new StreetViewTask(this.viewShow.context, this.panoramaId, this.viewShow));
      break;
    case 1:
      // Locks the same object as the synchronized StreetViewShow methods before reading listener.
      synchronized (this.viewShow)
      {
        if (this.viewShow.listener != null)
          this.viewShow.listener.onLoadFailed();
        break;
      }
    default:
      break;
    }
    return false;
  }
}
