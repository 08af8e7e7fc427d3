package com.tencent.movieticket.show.activity;

import android.content.DialogInterface;

class ShowChooseSectionActivity$5 implements android.content.DialogInterface.OnDismissListener {
    final ShowChooseSectionActivity activity;

    ShowChooseSectionActivity$5(ShowChooseSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
