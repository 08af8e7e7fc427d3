package com.tencent.street;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Handler callback: arg1 0 starts the street request and sets the camera point; arg1 1 reports a
 * load failure. Other values are ignored.
 */
final class StreetViewShow$1
  implements Handler.Callback
{
  StreetViewShow viewShow;
  private Context context;
  private StreetParams params;
  private float pointX;
  private float pointY;

  @Override
  public final boolean handleMessage(Message paramMessage)
  {
    switch (paramMessage.arg1)
    {
    case 0:
      StreetRequestManager.getInstance().request(this.context, this.params, this.viewShow);
      CameraController.getInstance().setPointX(this.pointX);
      CameraController.getInstance().setPointY(this.pointY);
      break;
    case 1:
      // Locks the same object as the synchronized StreetViewShow methods, so listener is read
      // consistently. The break exits the switch after the lock is released.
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
