package com.tencent.movieticket.activity;

import android.content.Intent;
import android.view.View;

/**
 * The logo of the first act leads to the next acts (EasterEggsViewPagerActivity).
 */
class EasterEggsClickListener implements View.OnClickListener {
    final EasterEggsActivity activity;

    EasterEggsClickListener(EasterEggsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, EasterEggsViewPagerActivity.class));
        activity.finish();
    }
}
