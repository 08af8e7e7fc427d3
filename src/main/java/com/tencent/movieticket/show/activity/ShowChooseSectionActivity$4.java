package com.tencent.movieticket.show.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ShowChooseSectionActivity$4 implements android.content.DialogInterface.OnClickListener {
    final ShowChooseSectionActivity activity;

    ShowChooseSectionActivity$4(ShowChooseSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // The OK button only closes the dialog. Nothing else happens on confirm.
        dialog.dismiss();
    }
}
