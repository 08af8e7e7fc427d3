package com.tencent.movieticket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Exists to show the update confirmation dialog. onCreate opens dialog 0 at once.
 */
public class UpdateConfirmActivity extends Activity
{
  private Context context;
  LocalBroadcastManager broadcastManager = null;

  /**
   * Only id 0 is built here; other ids go to the platform. Cancel has its own listener, separate
   * from both buttons, so dismissing with back is handled too.
   */
  protected Dialog onCreateDialog(int paramInt)
  {
    Dialog localDialog;
    switch (paramInt)
    {
    case 0:
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
      localBuilder.setTitle(2131296798);
      localBuilder.setMessage(2131296804);
      localBuilder.setPositiveButton(2131296805, new UpdateConfirmPositiveListener(this));
      localBuilder.setNegativeButton(2131296806, new UpdateConfirmNegativeListener(this));
      localBuilder.setOnCancelListener(new UpdateConfirmCancelListener(this));
      localDialog = localBuilder.create();
      break;
    default:
      localDialog = super.onCreateDialog(paramInt);
    }
    return localDialog;
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.context = this;
    this.broadcastManager = LocalBroadcastManager.getInstance(this.context);
    showDialog(0);
  }
}
