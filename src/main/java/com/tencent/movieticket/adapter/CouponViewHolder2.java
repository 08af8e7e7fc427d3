package com.tencent.movieticket.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of a row of the user's cash coupons in MyCashCouponsListAdapter, kept in the row's tag
 * so recycled rows skip findViewById.
 */
class CouponViewHolder2 {
    RelativeLayout couponLayout;
    TextView typesTextView;
    TextView typesNumTextView;
    TextView statusTextView;
    TextView dateTextView;
    TextView timeTextView;
    TextView moneyTextView;
    TextView typesPayTextView;
    View couponStamp;
}
