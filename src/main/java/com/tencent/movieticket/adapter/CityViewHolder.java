package com.tencent.movieticket.adapter;

import android.widget.TextView;

/**
 * The views of a hot city cell in HotCityAdapter, kept in the row's tag so recycled rows skip
 * findViewById.
 */
class CityViewHolder {
    TextView nameView;
    TextView subNameView;
}
