package com.tencent.movieticket.adapter;

import android.widget.TextView;

/**
 * The views of a schedule cell in SchedTimeGridAdapter, kept in the row's tag so recycled rows
 * skip findViewById.
 */
class SchedTimeViewHolder {
    TextView priceView;
    TextView startTimeView;
    TextView endTimeView;
    TextView hallView;
    TextView infoView;
    TextView seatPriceView;
    TextView buyButton;
    TextView seatTypeView;
}
