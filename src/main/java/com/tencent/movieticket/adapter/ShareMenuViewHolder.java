package com.tencent.movieticket.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a share menu cell in ShareMenuAdapter, kept in the row's tag so recycled rows skip
 * findViewById.
 */
class ShareMenuViewHolder {
    TextView labelView;
    ImageView iconView;
}
