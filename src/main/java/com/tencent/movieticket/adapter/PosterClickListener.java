package com.tencent.movieticket.adapter;

import android.view.View;

/**
 * A tap on a poster page reports the page's position to the adapter's item listener.
 */
class PosterClickListener implements View.OnClickListener {
    private final MovieCalendarAdapter adapter;
    private final int position;

    PosterClickListener(MovieCalendarAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(position);
        }
    }
}
