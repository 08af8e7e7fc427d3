package com.tencent.movieticket.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.movieticket.R;

/**
 * Tells the user that a reminder is set for when the show's tickets go on sale (the alarm goes
 * off half an hour before).
 */
public class ShowSellPushDialog extends TorvitorDialog {

    private final Context context;

    public ShowSellPushDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void show() {
        TorvitorDialog.Builder builder = new TorvitorDialog.Builder(context);
        builder.setMessage(R.string.show_sell_push_tip);
        builder.setCancelable(true).setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
