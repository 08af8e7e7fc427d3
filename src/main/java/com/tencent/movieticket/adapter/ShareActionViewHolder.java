package com.tencent.movieticket.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a share action cell in ShareActionAdapter, kept in the row's tag so recycled rows
 * skip findViewById.
 */
class ShareActionViewHolder {
    TextView labelView;
    ImageView iconView;
}
