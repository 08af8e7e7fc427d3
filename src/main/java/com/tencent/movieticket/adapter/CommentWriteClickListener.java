package com.tencent.movieticket.adapter;

import android.view.View;

/**
 * The comment page's write button: the host screen acts on it through the adapter's extra click
 * listener.
 */
class CommentWriteClickListener implements View.OnClickListener {
    private final MovieDetailPagerAdapter adapter;

    CommentWriteClickListener(MovieDetailPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.extraClickListener != null) {
            adapter.extraClickListener.onClick(v);
        }
    }
}
