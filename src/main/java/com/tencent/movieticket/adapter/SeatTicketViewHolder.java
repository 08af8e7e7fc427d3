package com.tencent.movieticket.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a seat ticket row in MySeatTicketListAdapter, kept in the row's tag so recycled
 * rows skip findViewById.
 */
class SeatTicketViewHolder {
    TextView movieNameText;
    TextView playTimeText;
    TextView cinemaNameText;
    TextView hallText;
    TextView seatText;
    ImageView codeImage;
    TextView flagText;
}
