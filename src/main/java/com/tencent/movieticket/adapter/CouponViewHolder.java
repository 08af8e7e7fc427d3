package com.tencent.movieticket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of a cash-coupon row of the picker in SelectCashCouponsListAdapter, kept in the row's
 * tag so recycled rows skip findViewById.
 */
class CouponViewHolder {
    RelativeLayout topLayout;
    TextView topText;
    TextView useCodeText;
    RelativeLayout couponLayout;
    TextView amountLabel;
    TextView amountValue;
    TextView titleValue;
    TextView startTimeText;
    TextView timeRangeText;
    TextView subtitleText;
    TextView statusBadge;
    View divider;
    ImageView statusImage;
    TextView statusText;
}
