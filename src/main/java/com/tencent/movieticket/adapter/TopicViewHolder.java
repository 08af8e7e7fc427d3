package com.tencent.movieticket.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a topic row in TopicAdapter, kept in the row's tag so recycled rows skip
 * findViewById.
 */
class TopicViewHolder {
    ImageView coverImage;
    TextView statusText;
    TextView titleText;
}
