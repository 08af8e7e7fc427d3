package com.tencent.movieticket.adapter;

import android.widget.ImageView;

/**
 * The views of a grid cell of the film detail in MovieDetailGridAdapter, kept in the row's tag so
 * recycled rows skip findViewById.
 */
class GridViewHolder {
    ImageView imageView;
    ImageView playView;
}
