package com.tencent.movieticket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of an unpaid order row in WaitingPayOrderListAdapter, kept in the row's tag so
 * recycled rows skip findViewById.
 */
class OrderItemViewHolder {
    ImageView typeIcon;
    TextView placeNameText;
    TextView movieNameText;
    View detailContainer1;
    View detailContainer2;
    View detailContainer3;
    View detailContainer4;
    TextView ticketCountText;
    TextView orderInfoText;
    TextView priceText;
    TextView dateTimeText;
    TextView seatInfoText;
}
