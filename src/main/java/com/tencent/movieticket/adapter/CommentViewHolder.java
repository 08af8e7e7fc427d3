package com.tencent.movieticket.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

/**
 * The views of a comment row in CommentListAdapter, kept in the row's tag so recycled rows skip
 * findViewById.
 */
class CommentViewHolder {
    RatingBar ratingBar;
    TextView timeView;
    TextView contentView;
}
