package com.tencent.movieticket.adapter;

import android.view.View;

/**
 * The header's want-to-see button on a film that can be booked: the host screen acts on it through
 * the adapter's extra click listener.
 */
class WishClickListener implements View.OnClickListener {
    private final MovieDetailPagerAdapter adapter;

    WishClickListener(MovieDetailPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.extraClickListener != null) {
            adapter.extraClickListener.onClick(v);
        }
    }
}
