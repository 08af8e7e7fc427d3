package com.tencent.movieticket.activity;

import android.view.View;

/**
 * The views of the last page end the easter eggs.
 */
class EasterEggsAdapterClickListener implements View.OnClickListener {
    final EasterEggsViewPagerActivity.EasterEggsAdapter adapter;

    EasterEggsAdapterClickListener(EasterEggsViewPagerActivity.EasterEggsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.finish();
    }
}
