package com.tencent.movieticket.adapter;

import android.widget.TextView;

/**
 * The views of a name row in NameListAdapter, kept in the row's tag so recycled rows skip
 * findViewById.
 */
class NameViewHolder {
    TextView nameText;
}
