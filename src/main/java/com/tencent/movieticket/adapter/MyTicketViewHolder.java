package com.tencent.movieticket.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a ticket order row in MyTicketListAdapter, kept in the row's tag so recycled rows
 * skip findViewById.
 */
class MyTicketViewHolder {
    ImageView iconImage;
    TextView statusText;
    TextView movieNameText;
    TextView priceText;
    TextView cinemaNameText;
    TextView hallText;
    TextView dateText;
    TextView flagText;
}
