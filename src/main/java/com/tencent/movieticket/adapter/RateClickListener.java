package com.tencent.movieticket.adapter;

import android.view.View;

/**
 * The header's rate button: the host screen acts on it through the adapter's extra click listener.
 */
class RateClickListener implements View.OnClickListener {
    private final MovieDetailPagerAdapter adapter;

    RateClickListener(MovieDetailPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.extraClickListener != null) {
            adapter.extraClickListener.onClick(v);
        }
    }
}
