/*
 * Click handler for one favorite-film row. It keeps the row's position and item from when the row
 * was bound, and passes them to the adapter's remove listener on a tap.
 */
package com.tencent.movieticket.adapter;

import android.view.View;

/**
 * A row's remove button hands the row's position and film id to the adapter's
 * OnRemoveClickListener.
 */
class RemoveClickListener implements View.OnClickListener {
    private final MyFavoriteMovieListAdapter adapter;
    private final MyFavoriteMovieListAdapter.MovieItem item;
    private final int position;

    RemoveClickListener(MyFavoriteMovieListAdapter adapter, MyFavoriteMovieListAdapter.MovieItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, an item or a bean, the tap does nothing.
        if (adapter.removeClickListener != null && item != null && item.bean != null) {
            adapter.removeClickListener.onRemoveClick(position, item.bean.getMovieId());
        }
    }
}
