package com.tencent.movieticket.activity;

import android.view.View;

/**
 * The ticket information form's back button: closes the screen.
 */
class SubmitInfoBackListener implements View.OnClickListener {

    private final SubmitInfoActivity activity;

    SubmitInfoBackListener(SubmitInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
