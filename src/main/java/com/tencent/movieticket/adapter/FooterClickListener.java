package com.tencent.movieticket.adapter;

import android.view.View;

/**
 * The comment list's footer loads the next page while more comments remain.
 */
class FooterClickListener implements View.OnClickListener {
    private final MovieDetailPagerAdapter adapter;

    FooterClickListener(MovieDetailPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.commentLoading && adapter.hasMoreComments) {
            adapter.loadComments();
        }
    }
}
