/*
 * Shows a confirmation dialog as soon as it starts. onCreate gets a LocalBroadcastManager and
 * calls showDialog(0), and onCreateDialog builds the AlertDialog for id 0 with a title, message,
 * positive and negative buttons and a cancel listener, each listener built with this activity. Any
 * other id falls back to the base Activity.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

public class UpdateConfirmActivity extends Activity
{
  private Context context;
  LocalBroadcastManager broadcastManager = null;

  protected Dialog onCreateDialog(int id)
  {
    Dialog dialog;
    switch (id)
    {
    case 0:
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(2131296798);
      builder.setMessage(2131296804);
      builder.setPositiveButton(2131296805, new UpdateConfirmPositiveListener(this));
      builder.setNegativeButton(2131296806, new UpdateConfirmNegativeListener(this));
      builder.setOnCancelListener(new UpdateConfirmCancelListener(this));
      dialog = builder.create();
      break;
    default:
      dialog = super.onCreateDialog(id);
    }
    return dialog;
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.context = this;
    this.broadcastManager = LocalBroadcastManager.getInstance(this.context);
    // showDialog hands the dialog to the activity's managed-dialog mechanism, which calls
    // onCreateDialog the first time id 0 is shown.
    showDialog(0);
  }
}
